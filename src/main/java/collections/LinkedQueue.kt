/*
 * Keeps a doubly linked chain of Nodes plus an element count, appending at the tail and exposing
 * only the head for walking forward.
 */
package collections

class LinkedQueue<E> {
    fun add(item: E) {
        if (head == null) {
            head = Node(item)
            tail = head
        } else {
            // The new node points back to the old tail, and setNext then links forward, so both
            // directions stay consistent.
            val node = Node(tail, item, null)
            tail?.setNext(node)
            tail = node
        }
        size++
    }

    fun getHead(): Node<E>? {
        return head
    }

    fun clear() {
        size = 0
        head = null
        tail = null
    }

    fun getSize(): Int{
        return this.size
    }

    private var size = 0
    private var head: Node<E>? = null
    private var tail: Node<E>? = null
}

val <E> LinkedQueue<E>.head: Node<E>? get() = getHead()
