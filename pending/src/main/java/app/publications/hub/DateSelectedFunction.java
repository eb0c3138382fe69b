package app.publications.hub;

import java.util.Date;

import c1.o;
import c1.v.b.l;
import c1.v.c.i;

/**
 * One-argument function that forwards the selected date to onDateSelected on the bound controller.
 */
public final class DateSelectedFunction extends i implements l {
    public DateSelectedFunction(PublicationDetailsController publicationDetailsController) {
        super(1, publicationDetailsController, PublicationDetailsController.class, "onDateSelected", "onDateSelected(Ljava/util/Date;)V", 0);
    }

    @Override
    public Object g(Object obj) {
        Date date = (Date) obj;
        ((PublicationDetailsController) this.receiver).onDateSelected(date);
        // Returns the unit value because the callback's result is not used.
        return o.a;
    }
}
