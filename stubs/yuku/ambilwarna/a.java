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

public class a {
    public interface a_2 {
        /** The colour chosen with OK. */
        void a(a dialog, int color);

        /** The dialog was cancelled. */
        void a(a dialog);
    }

    private final AlertDialog dialog;
    private final SeekBar[] channels = new SeekBar[3];
    private final View swatch;

    public a(Context context, int color, final a_2 listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        int[] start = {Color.red(color), Color.green(color), Color.blue(color)};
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
                        listener.a(a.this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.a(a.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface d) {
                        listener.a(a.this);
                    }
                }).create();
    }

    private int getColor() {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    /** Shows the dialog. */
    public void d() {
        dialog.show();
    }
}
