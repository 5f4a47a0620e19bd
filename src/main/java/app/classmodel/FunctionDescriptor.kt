/*
 * Describes a function member with its suspend flag and parameters, plus an optional dispatch
 * receiver whose presence hasDispatchReceiver reports.
 */
package app.classmodel

interface FunctionDescriptor: JavaMember, CallableDescriptor {

    val isSuspend: Boolean
    val visibility: PackageFragmentContainer
    override val valueParameters: List<ValueParameterDescriptor>
    override val dispatchReceiver: ConstructorDescriptor?

    fun hasDispatchReceiver(): Boolean = dispatchReceiver != null
}
