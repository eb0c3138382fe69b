/*
 * Dialog button listener that closes the dialog and passes the current text of an EditText to a
 * Consumer.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.widget.EditText;

import io.reactivex.functions.Consumer;

public class InputConfirmListener implements DialogInterface.OnClickListener {
    public final Consumer onInputConfirmed;
    public final EditText input;

    public InputConfirmListener(Consumer eVar, EditText editText) {
        this.onInputConfirmed = eVar;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing first means the dialog closes even if the consumer throws; such an exception
        // is only printed, not rethrown.
        dialogInterface.dismiss();
        try {
            this.onInputConfirmed.accept(this.input.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
