/*
 * Shows two list dialogs whose picks apply straight to the txt_view label of the given activity.
 * The chosen index maps one-to-one into parallel arrays, so FONT_NAMES and FONTS must keep the
 * same length and order.
 */
package garnorix.funnyface.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.TextView;

import garnorix.funnyface.R;

/**
 * Font and size dialogs for the editor's text label.
 */
public class TextEditor {
    /**
     * Display names, matched by index to FONTS.
     */
    private static final String[] FONT_NAMES = {"Default", "Bold", "Sans serif", "Serif", "Monospace"};
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SANS_SERIF,
            Typeface.SERIF, Typeface.MONOSPACE};
    /**
     * Both labels and values: the picked string is parsed back into the size.
     */
    private static final String[] SIZE_NAMES = {"16", "24", "30", "40", "56", "72"};
    private final Activity activity;

    public TextEditor(Activity activity) {
        this.activity = activity;
    }

    private TextView label() {
        // Looked up again on each pick rather than kept, so it finds the label in the activity's
        // current layout.
        return (TextView) activity.findViewById(R.id.txt_view);
    }

    /** Lets the person pick one of the platform's typefaces for the label. */
    public void showFontDialog() {
        new AlertDialog.Builder(activity).setTitle("Font")
                .setItems(FONT_NAMES, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        label().setTypeface(FONTS[which]);
                    }
                }).show();
    }

    /** Lets the person pick the label's text size, in sp. */
    public void showSizeDialog() {
        new AlertDialog.Builder(activity).setTitle("Size")
                .setItems(SIZE_NAMES, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // One-argument setTextSize takes sp, so picking "30" gives a 30 sp label.
                        label().setTextSize(Integer.parseInt(SIZE_NAMES[which]));
                    }
                }).show();
    }
}
