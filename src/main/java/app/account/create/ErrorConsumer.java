/*
 * RxJava error consumer: casts the item to Throwable, hides the controller's progress dialog and
 * shows the throwable's localized message in an error alert.
 */
package app.account.create;

public final class ErrorConsumer implements io.reactivex.functions.Consumer {

    public final CreateAccountController controller;

    public ErrorConsumer(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        controller.hideProgressDialog();
        controller.showErrorAlertDialog(throwable.getLocalizedMessage());
    }

}
