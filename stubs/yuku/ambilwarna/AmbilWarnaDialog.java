// Stand-in for the AmbilWarna colour picker dialog (not served here): a small working picker with
// one slider each for red, green and blue and a swatch that shows the colour being picked.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {
    public interface OnAmbilWarnaListener {
        /** The colour chosen with OK. */
        void onOk(AmbilWarnaDialog dialog, int color);

        /** The dialog was cancelled. */
        void onCancel(AmbilWarnaDialog dialog);
    }

    private final AlertDialog dialog;
    private final SeekBar[] channels = new SeekBar[3];
    private final View swatch;

    public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        int[] start = {Color.red(color), Color.green(color), Color.blue(color)};
        // Three 0..255 sliders for red, green and blue replace the real AmbilWarna dialog's hue
        // bar and saturation-value square. Color.rgb makes every picked colour opaque.
        for (int i = 0; i < 3; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(start[i]);
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    swatch.setBackgroundColor(getColor());
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channels[i]);
        }
        swatch.setBackgroundColor(getColor());
        dialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.onOk(AmbilWarnaDialog.this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface d) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                }).create();
    }

    private int getColor() {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    /** Shows the dialog. */
    public void show() {
        dialog.show();
    }
}
