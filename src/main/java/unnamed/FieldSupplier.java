/*
 * On invoke, kinds 0 and 1 both return the object captured at construction, unchanged; any other
 * kind throws a NullPointerException.
 */
package unnamed;

public final class FieldSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    public FieldSupplier(int kind, Object obj) {
        super(0);
        this.kind = kind;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.target;
            case 1:
                return this.target;
            default:
                throw null;
        }
    }
}
