/* Stand-in for outside code that no registry serves: a result a contract gives without launching (SynchronousResult). */
package a2;

public final class b_2 {
    public final Object value;

    public b_2(Object value) {
        this.value = value;
    }
}
