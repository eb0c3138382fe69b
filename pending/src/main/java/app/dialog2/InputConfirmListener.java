package app.dialog2;

import android.content.DialogInterface;
import android.widget.EditText;

import s1.c.d0.e;

public class InputConfirmListener implements DialogInterface.OnClickListener {
    public final e onInputConfirmed;
    public final EditText input;

    public InputConfirmListener(e eVar, EditText editText) {
        this.onInputConfirmed = eVar;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses before the callback so the dialog closes even if the callback throws.
        dialogInterface.dismiss();
        // Callback failures are only printed, so a failing confirm never crashes the click
        // handler.
        try {
            this.onInputConfirmed.accept(this.input.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
