/*
 * Holds one unchangeable value with links to its neighbours. Only next can be reassigned after
 * construction, while pre stays as set at creation. The extension properties give property syntax
 * over the getters.
 */
package collections

class Node<E>(
    private var pre: Node<E>?, data: E, private var next: Node<E>?,
) {
    /**
     * Builds an unlinked node, which the queue uses for its first element.
     */
    constructor( data: E):this(null,data,null)
    fun getData() :E{
        return this.data
    }

    fun hasNext() :Boolean{
        return this.next != null
    }

    fun hasPrevious() :Boolean{
        return this.pre != null
    }

    fun getNext() :Node<E>?{
        return this.next
    }
    fun getPre() :Node<E>?{
        return this.pre
    }

    fun setNext(next: Node<E>?){
        this.next = next
    }

    private val data: E
    init {
        this.data = data
    }
}

val <E> Node<E>.data: E get() = getData()

val <E> Node<E>.next: Node<E>? get() = getNext()

val <E> Node<E>.previous: Node<E>? get() = getPre()
