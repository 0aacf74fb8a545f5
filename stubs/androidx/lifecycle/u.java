/*
 * Stand-in for androidx.lifecycle.u, an R8 name of the product's build that no published library holds: the
 * MutableLiveData through which the live repositories hand on their load state.
 */
package androidx.lifecycle;

public class u<T> extends MutableLiveData<T> {
}
