/*
 * Exposes the controller's navigateToDate as a Kotlin one-argument function reference, so code
 * that takes a Function1 can forward a chosen date.
 */
package app.publications.hub;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * One-argument function that forwards the selected date to navigateToDate on the bound controller.
 */
public final class DateSelectedFunction extends FunctionReferenceImpl implements Function1 {
    public DateSelectedFunction(PublicationDetailsController publicationDetailsController) {
        // Arity 1, the controller as the bound receiver, and the method name with its JVM
        // signature describe the reference for reflection and equality checks.
        super(1, publicationDetailsController, PublicationDetailsController.class, "navigateToDate", "navigateToDate(Ljava/util/Date;)V", 0);
    }

    @Override
    public Object invoke(Object obj) {
        // A non-Date argument fails this cast with ClassCastException. A successful call always
        // returns Unit.
        Date date = (Date) obj;
        ((PublicationDetailsController) this.receiver).navigateToDate(date);
        return Unit.INSTANCE;
    }
}
