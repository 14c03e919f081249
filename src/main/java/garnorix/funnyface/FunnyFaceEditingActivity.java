/*
 * An Android photo-editing screen that stacks smudge, paint, sticker and draggable-text tools over
 * a square main layout, then captures that layout as a bitmap, saves it and opens a share screen
 * with the file path. onCreate wires the views, dialogs and listeners, and the activity itself
 * handles clicks and seek-bar changes. The tool buttons in onClick first call hideAllTools and
 * then show a single panel. Undo pops integer action codes from static stacks. Saving reads the
 * "counter" preference, writes the image under that index, stores counter + 1 and then starts
 * FunnyFaceShareActivity.
 */
package garnorix.funnyface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import yuku.ambilwarna.AmbilWarnaDialog;

import java.util.Stack;

import garnorix.funnyface.smudge.SmudgeTool;
import garnorix.funnyface.text.TextEditor;
import garnorix.funnyface.utils.AppInstallChecker;
import garnorix.funnyface.utils.ImageSaver;
import garnorix.funnyface.utils.ObjectAdapter;
import garnorix.funnyface.gestures.FunnyFaceStickerView;
import garnorix.funnyface.gestures.GestureOverlay;
import garnorix.funnyface.paint.FunnyFacePaintingView;

/**
 * Implements the click, seek-bar and ActivityFinisher callbacks itself, so `this` is registered as
 * the listener for buttons and both seek bars, and finishActivity routes back into finish().
 */
public class FunnyFaceEditingActivity extends AppCompatActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, ActivityFinisher {
    /**
     * Private preferences file named "add"; only its "counter" integer is read and written here,
     * to number saved images.
     */
    private SharedPreferences prefs;
    private ImageSaver imageSaver;
    /**
     * Static so other classes can read it; it is reloaded from the "counter" preference before
     * each save, so its value between saves is only what the last save read.
     */
    public static int savedCounter = 0;
    /**
     * Starts as black in onCreate and is replaced by the colour picked in the rel_color dialog,
     * which also opens on this colour.
     */
    private int paintColor;
    private AdView adView;
    private Toolbar toolbar;
    /**
     * Counts undo steps toward MAX_UNDO_STEPS; it is set to 0 in onCreate, after a text edit is
     * confirmed and on reset. Only UNDO_HIDE undos raise it overall, because the paint and text
     * cases decrement it before the shared increment.
     */
    public static int undoCount;
    /**
     * Text colour applied to the draggable text; set to red in onCreate and changed by the text
     * colour picker, so a newly confirmed edit keeps the last picked colour.
     */
    public static int textColor;

    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onSupportActionModeFinished(android.support.v7.view.ActionMode mode) {
        super.onSupportActionModeFinished(mode);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Must run after setContentView so the toolbar can be found; once it is the support action
     * bar, the up arrow arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the edit_action menu with a MenuInflater built on the application context; its
        // reset and done items are handled in onOptionsItemSelected.
        new MenuInflater(getApplication()).inflate(R.menu.edit_action, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, reset only opens the confirmation dialog (the Yes handler does
        // the work), and done runs the save-and-share sequence.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_reset:
                resetDialog.show();
                return true;

            case R.id.action_done:
                savedCounter = prefs.getInt("counter", 0);

                // Renders the whole main layout, with photo, paint, stickers and text, into one
                // bitmap, so everything visible in it ends up in the saved image.
                finalBitmap = bitmapCapturer.captureView(mainLayout);
                Log.d("check", "finalBitmap");
                // The file index comes from savedCounter, read back from the "counter" preference
                // above. The next index is written to that preference, and commit() writes it
                // synchronously before the share screen starts.
                final String pth = imageSaver.saveImage(savedCounter, finalBitmap);
                // Asks the media scanner to index the new file so galleries can see it; the null
                // callback means no completion notice is awaited.
                MediaScannerConnection.scanFile(FunnyFaceEditingActivity.this, new String[] { pth }, new String[] { "image/*" }, null);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("counter", savedCounter + 1);
                prefsEditor.commit();
                finalBitmap = bitmapCapturer.captureView(mainLayout);
                Intent shareIntent = new Intent(FunnyFaceEditingActivity.this, FunnyFaceShareActivity.class);
                // The share screen receives only the saved file path, under the "message" extra.
                shareIntent.putExtra("message", pth);
                startActivity(shareIntent);

                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }


    /**
     * Static listener that finish() notifies before the activity closes; nothing happens when it
     * is null.
     */
    private static ActivityFinisher finishListener;

    /**
     * Every exit path here (up arrow, exit dialog, finishActivity) goes through this override, so
     * the listener's finishActivity runs before the normal finish whenever one is set.
     */
    @Override
    public void finish() {
        if (finishListener != null)
        {
            Log.i("OnFinishTest", "in the if");
            finishListener.finishActivity();
        }
        super.finish();
    }

    /**
     * Used only on API 13 and older (see onCreate). It puts a custom bar layout into the action
     * bar whose "tweetter" button is handled in onClick by the same save-and-share steps as the
     * done menu item.
     */
    private void setupCustomActionBar() {
        LayoutInflater inflater = (LayoutInflater) this.getSupportActionBar().getThemedContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.my_custom_actionbardone, null);

        View titleTV = v.findViewById(R.id.title);

        View doneButton = v.findViewById(R.id.tweetter);
        doneButton.setOnClickListener(this);
        ActionBar actionBar = this.getSupportActionBar();
        // show the custom view; the mask covers custom view, title and home
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        // MATCH_PARENT in both directions makes the custom view fill the whole action bar.
        actionBar.setCustomView(v, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Order matters here: the content view must be set before any findViewById, initToolbar must
     * run before setupCustomActionBar reads the support action bar, and the dialogs are built
     * before any listener can show them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        initToolbar();
        prefs = getSharedPreferences("add", MODE_PRIVATE);
        imageSaver = new ImageSaver(this);

        // Initialises the AppLovin SDK and then requests a banner for the AdMob AdView in the
        // layout.
        AppLovinSdk.initializeSdk(this);

        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // HONEYCOMB_MR2 is API 13, so the custom done bar replaces the menu only on those older
        // devices.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            setupCustomActionBar();
        }

        RelativeLayout rel_bottombar = (RelativeLayout) findViewById(R.id.relatebottom);

        // Undo stacks, counter and colours are static or per-instance state, reset on every
        // creation so nothing carries over from an earlier instance.
        undoStack = new Stack<Integer>();
        redoStack = new Stack<Integer>();
        undoCount = 0;
        paintColor = Color.BLACK;
        textColor = Color.RED;

        // The eraser always starts off; the img_eraser button toggles this flag together with the
        // smudge tool's eraser.
        isEraserActivated = false;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        relly_object = (RelativeLayout) findViewById(R.id.rel_object);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Density in dots per inch, kept in screenResolution; screenWidth is the display width in
        // pixels and is static.
        screenResolution = displaymetrics.densityDpi;

        screenWidth = displaymetrics.widthPixels;
        relly_Paint = (RelativeLayout) findViewById(R.id.rel_paint);
        relly_Text = (RelativeLayout) findViewById(R.id.rel_text);
        relly_Smudge = (RelativeLayout) findViewById(R.id.rel_smudge);
        mainLayout = (RelativeLayout) findViewById(R.id.rel_main);
        gallery_Object = (Gallery) findViewById(R.id.object_gallery);
        // Inflated with no parent because it becomes the body of the edit dialog built below; its
        // done and cancel buttons send their clicks to onClick.
        editTextLayout = getLayoutInflater().inflate(R.layout.dialog_edit_text,
                null);
        View imageLayout = findViewById(R.id.view_glass);

        ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
        // The glass/paint view takes its height from the static photoSize of
        // FunnyFacePhotoResizeActivity, the same bound the text drag uses.
        layoutParams.height = FunnyFacePhotoResizeActivity.photoSize;

        textView = (TextView) findViewById(R.id.txt_view);
        // Grey shadow at alpha 100, offset 3 px right and 3 px down; the text colour dialog
        // reapplies it after changing colour.
        textView.setShadowLayer(0.01f, 3.0f, 3.0f, Color.argb(100, 0, 0, 0));
        smudgeTool = new SmudgeTool(this, true);
        textEditor = new TextEditor(this);
        // A second ImageSaver used only for captureView, while imageSaver writes the files.
        bitmapCapturer = new ImageSaver(this);

        // Same view as imageLayout above (R.id.view_glass), cast to the painting view that takes
        // colour, stroke width and revert calls.
        paintView = (FunnyFacePaintingView) findViewById(R.id.view_glass);
        editDialogBuilder = new AlertDialog.Builder(this).setView(editTextLayout);
        resetDialogBuilder = new AlertDialog.Builder(this);

        exitDialogBuilder = new AlertDialog.Builder(this);

        editDialog = editDialogBuilder.create();
        // Yes removes every child of the main layout from index 4 onward (for example, 7 children
        // means indexes 4 to 6 are removed), clears both undo stacks and the counter, calls
        // paintView.revert(2) and puts FunnyFacePhotoResizeActivity.originalBitmap back on
        // editImageView.
        resetDialog = resetDialogBuilder.setTitle("Reset Image to Original?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // the first four children of the main layout are the base views
                        FunnyFaceEditingActivity.this.mainLayout.removeViews(
                                4,
                                FunnyFaceEditingActivity.this.mainLayout.getChildCount()
                                        - 4);
                        FunnyFaceEditingActivity.undoStack.clear();
                        FunnyFaceEditingActivity.redoStack.clear();
                        FunnyFaceEditingActivity.undoCount = 0;
                        FunnyFaceEditingActivity.this.paintView
                                .revert(2);
                        FunnyFaceEditingActivity.editImageView
                                .setImageBitmap(FunnyFacePhotoResizeActivity.originalBitmap);
                        FunnyFaceEditingActivity.editImageView.invalidate();
                        FunnyFaceEditingActivity.this.mainLayout.invalidate();

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();

        // Shown by onBackPressed; Yes calls the overridden finish(), which notifies finishListener
        // first.
        exitDialog = exitDialogBuilder.setTitle("Really want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FunnyFaceEditingActivity.this.finish();

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        // Not cancelable, so back or an outside tap cannot dismiss these dialogs; only their
        // buttons (or the done/cancel icons of the edit dialog) close them.
        resetDialog.setCancelable(false);
        exitDialog.setCancelable(false);
        editDialog.setCancelable(false);

        ((SeekBar) findViewById(R.id.seek_eraser))
                .setOnSeekBarChangeListener(this);
        ((SeekBar) findViewById(R.id.seek_paint))
                .setOnSeekBarChangeListener(this);
        // All tool buttons share onClick, which dispatches on the view id.
        findViewById(R.id.img_smulge).setOnClickListener(this);
        findViewById(R.id.img_objects).setOnClickListener(this);
        findViewById(R.id.img_paint).setOnClickListener(this);
        findViewById(R.id.img_text).setOnClickListener(this);
        findViewById(R.id.img_undo_paint).setOnClickListener(this);
        findViewById(R.id.back_object).setOnClickListener(this);
        findViewById(R.id.img_eraser).setOnClickListener(this);
        editTextLayout.findViewById(R.id.img_edit_done)
                .setOnClickListener(this);
        editText = (EditText) editTextLayout.findViewById(R.id.edit_text);
        // Keeps the soft keyboard from showing when the edit dialog is set up; img_edit_done hides
        // it again after typing.
        inputMethodManager.hideSoftInputFromWindow(
                editText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        editTextLayout.findViewById(R.id.img_edit_cancel).setOnClickListener(this);
        findViewById(R.id.rel_color).setOnClickListener(this);

        // The tapped position indexes the id array of the current objectType, so it must stay
        // below that array's length (12 glasses, 23 beards, 12 hats, 24 hair). OBJECT_RESERVED and
        // any other value fall to default and add nothing.
        gallery_Object.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                switch (objectType) {
                    case OBJECT_GLASSES:
                        addSticker(glassesIds[position]);
                        break;
                    case OBJECT_BEARD:
                        addSticker(beardIds[position]);
                        break;

                    case OBJECT_HAT:
                        addSticker(hatIds[position]);
                        break;
                    case OBJECT_HAIR:
                        addSticker(hairIds[position]);
                        break;
                    default:
                        break;
                }

            }
        });
        // Drags the text label, but only while the text panel is visible; otherwise it returns
        // false so the touch passes to views underneath.
        textView.setOnTouchListener(new View.OnTouchListener() {
            int initX = 0;
            int initY = 0;

            int posLeft = 0;
            int posTop = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (relly_Text.getVisibility() == View.VISIBLE) {
                    // Works on a copy of the current params and writes it back with
                    // setLayoutParams, so the label moves by changing its margins.
                    RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(v.getLayoutParams());
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // On touch-down, the label's current left/top become margins and the
                            // raw screen point is stored; moves are then measured from this point
                            // and these margins.
                            pa.topMargin = textView.getTop();
                            pa.leftMargin = textView.getLeft();

                            posLeft = pa.leftMargin;
                            posTop = pa.topMargin;

                            v.setLayoutParams(pa);
                            initX = (int) event.getRawX();
                            initY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int currentX = (int) event.getRawX();
                            int currentY = (int) event.getRawY();

                            // Raw x is capped at photoSize before the delta is taken, so a finger
                            // past the photo's right edge stops pulling the label further.
                            currentX = currentX > FunnyFacePhotoResizeActivity.photoSize ? FunnyFacePhotoResizeActivity.photoSize : currentX;

                            int dX = currentX - initX;
                            int dY = currentY - initY;

                            int leftMargin = posLeft + dX;
                            pa.leftMargin = leftMargin;
                            // Keeps the label horizontally within 0 to photoSize minus its width:
                            // with photoSize 720 and width 200, a computed left of 600 becomes
                            // 520.
                            if (pa.leftMargin < 0)
                                pa.leftMargin = 0;
                            if (pa.leftMargin + textView.getWidth() > FunnyFacePhotoResizeActivity.photoSize)
                                pa.leftMargin = FunnyFacePhotoResizeActivity.photoSize
                                        - textView.getWidth();
                            pa.topMargin = posTop + dY;
                            // Keeps the label vertically between topOffset and photoSize +
                            // topOffset minus its height: with topOffset 0, photoSize 720 and
                            // height 60, a top of 700 becomes 660.
                            if (pa.topMargin + textView.getHeight() > FunnyFacePhotoResizeActivity.photoSize
                                    + topOffset)
                                pa.topMargin = FunnyFacePhotoResizeActivity.photoSize
                                        + topOffset - textView.getHeight();
                            if (pa.topMargin < topOffset)
                                pa.topMargin = topOffset;
                            v.setLayoutParams(pa);
                            break;

                        default:
                            break;
                    }
                    // Consumes the whole gesture while the text panel is open, so the same touch
                    // does not also reach the sticker or paint layers.
                    return true;
                } else
                    return false;
            }
        });

        setupStickerView();

    }

    /**
     * Decodes the drawable at its resource size and hands it to the sticker view, which then owns
     * the bitmap; the second argument is passed as null.
     */
    private void addSticker(int id) {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), id);
        stickerView.addBitmap(bm, null);
    }

    /**
     * Makes the main layout square, with width and height both set to the screen width from
     * AppInstallChecker, so captured images come out square.
     */
    private void setupStickerView() {
        mainLayout = (RelativeLayout) findViewById(R.id.rel_main);
        stickerView = (FunnyFaceStickerView) findViewById(R.id.sticker_view);
        final ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        screenSize = AppInstallChecker.getScreenWidth(this);
        layoutParams.width = screenSize;
        layoutParams.height = screenSize;
        mainLayout.setLayoutParams(layoutParams);
    }

    /**
     * Shows the gallery, highlights the tapped category button and swaps in an ObjectAdapter for
     * the matching type. The button with id img_object_hair selects OBJECT_GLASSES and
     * img_object_haunted selects OBJECT_HAIR; objectType then steers the gallery's item clicks.
     */
    public void relObject(final View v) {
        findViewById(R.id.rel_gallery).setVisibility(View.VISIBLE);
        resetObjectButtons();
        if (v.getId() == R.id.img_object_hair) {
            ((ImageView) findViewById(R.id.img_object_hair))
                    .setImageResource(R.drawable.modernise_face_gogglesbutton_selected);
            ((ImageView) findViewById(R.id.img_object_beard))
                    .setImageResource(R.drawable.modernise_face_beardbutton_normal);
            ((ImageView) findViewById(R.id.img_object_hat))
                    .setImageResource(R.drawable.modernise_face_hatbutton_normal);
            ((ImageView) findViewById(R.id.img_object_haunted))
                    .setImageResource(R.drawable.modernise_face_hairbutton_normal);
            gallery_Object.setAdapter(new ObjectAdapter(FunnyFaceEditingActivity.this,
                    OBJECT_GLASSES));
            objectType = OBJECT_GLASSES;
        } else if (v.getId() == R.id.img_object_beard) {
            ((ImageView) findViewById(R.id.img_object_beard))
                    .setImageResource(R.drawable.modernise_face_beardbutton_selected);
            ((ImageView) findViewById(R.id.img_object_hair))
                    .setImageResource(R.drawable.modernise_face_gogglesbutton_normal);
            ((ImageView) findViewById(R.id.img_object_hat))
                    .setImageResource(R.drawable.modernise_face_hatbutton_normal);
            ((ImageView) findViewById(R.id.img_object_haunted))
                    .setImageResource(R.drawable.modernise_face_hairbutton_normal);
            gallery_Object.setAdapter(new ObjectAdapter(FunnyFaceEditingActivity.this,
                    OBJECT_BEARD));
            objectType = OBJECT_BEARD;
        } else if (v.getId() == R.id.img_object_hat) {
            ((ImageView) findViewById(R.id.img_object_hat))
                    .setImageResource(R.drawable.modernise_face_hatbutton_selected);
            ((ImageView) findViewById(R.id.img_object_hair))
                    .setImageResource(R.drawable.modernise_face_gogglesbutton_normal);
            ((ImageView) findViewById(R.id.img_object_beard))
                    .setImageResource(R.drawable.modernise_face_beardbutton_normal);
            ((ImageView) findViewById(R.id.img_object_haunted))
                    .setImageResource(R.drawable.modernise_face_hairbutton_normal);
            gallery_Object.setAdapter(new ObjectAdapter(FunnyFaceEditingActivity.this,
                    OBJECT_HAT));
            objectType = OBJECT_HAT;
        } else if (v.getId() == R.id.img_object_haunted) {
            ((ImageView) findViewById(R.id.img_object_haunted))
                    .setImageResource(R.drawable.modernise_face_hairbutton_selected);
            ((ImageView) findViewById(R.id.img_object_hat))
                    .setImageResource(R.drawable.modernise_face_hatbutton_normal);
            ((ImageView) findViewById(R.id.img_object_hair))
                    .setImageResource(R.drawable.modernise_face_gogglesbutton_normal);
            ((ImageView) findViewById(R.id.img_object_beard))
                    .setImageResource(R.drawable.modernise_face_beardbutton_normal);
            gallery_Object.setAdapter(new ObjectAdapter(FunnyFaceEditingActivity.this,
                    OBJECT_HAIR));
            objectType = OBJECT_HAIR;
        }
    }

    /**
     * Resets all four text buttons to normal and highlights the one tapped. Edit opens the shared
     * edit dialog, colour opens a picker seeded with textColor, font and size go to TextEditor,
     * and back_text swaps the text panel for the control bar.
     */
    public void textClick(final View v) {
        resetTextButtons();
        if (v.getId() == R.id.edit_btn) {
            ((ImageView) findViewById(R.id.edit_btn))
                    .setImageResource(R.drawable.modernise_face_edit_selected);
            editDialog.show();
        } else if (v.getId() == R.id.color_btn) {
            ((ImageView) findViewById(R.id.color_btn))
                    .setImageResource(R.drawable.modernise_face_fontcolor_selected);
            new AmbilWarnaDialog(this, textColor,
                    new AmbilWarnaDialog.OnAmbilWarnaListener() {

                        @Override
                        public void onOk(final AmbilWarnaDialog dialog,
                                              final int color) {
                            // Storing the colour in the static field makes the next confirmed edit
                            // in img_edit_done keep this colour instead of reverting.
                            textColor = color;
                            textView.setTextColor(color);
                            textView.setShadowLayer(0.01f, 3.0f, 3.0f,
                                    Color.argb(100, 0, 0, 0));
                            textView.invalidate();
                        }
                        @Override
                        public void onCancel(final AmbilWarnaDialog dialog) {
                        }
                    }).show();
        } else if (v.getId() == R.id.font_btn) {
            ((ImageView) findViewById(R.id.font_btn))
                    .setImageResource(R.drawable.modernise_face_font_selected);
            textEditor.showFontDialog();
        } else if (v.getId() == R.id.size_btn) {
            ((ImageView) findViewById(R.id.size_btn))
                    .setImageResource(R.drawable.modernise_face_fontsize_selected);
            textEditor.showSizeDialog();
        } else if (v.getId() == R.id.back_text) {
            findViewById(R.id.rel_control).setVisibility(View.VISIBLE);
            findViewById(R.id.rel_text).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tool buttons call hideAllTools before showing their own panel, so only one tool panel is
     * visible at a time; dialog and picker buttons leave the panels as they are.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_smulge) {
            hideAllTools();
            ((ImageView) findViewById(R.id.img_smulge))
                    .setImageResource(R.drawable.modernise_face_smudge_selected);
            ((ImageView) findViewById(R.id.img_eraser))
                    .setImageResource(R.drawable.modernise_face_eraser_normal);
            findViewById(R.id.rel_control).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.img_objects))
                    .setImageResource(R.drawable.modernise_face_funnyobject_normal);
            ((ImageView) findViewById(R.id.img_paint))
                    .setImageResource(R.drawable.modernise_face_paint_normal);
            ((ImageView) findViewById(R.id.img_text))
                    .setImageResource(R.drawable.modernise_face_text_normal);
            // Smudge opens only while isToolActive is false. Opening any tool, smudge included,
            // sets it true, and no branch of onClick sets it back, so once a tool has been opened
            // a smudge tap shows the toast instead.
            if (!isToolActive) {
                relly_Smudge.bringToFront();

                // The sticker layer is removed while smudging, and smudging always
                // starts with the eraser off.
                stickerView.setVisibility(View.GONE);
                smudgeTool.setEraserEnabled(false);
                isEraserActivated = false;
                smudgeTool.setSmudgeEnabled(true);
                relly_Smudge.setVisibility(View.VISIBLE);
                mainLayout.invalidate();
                relly_Smudge.invalidate();

                isToolActive = true;

            } else {
                Toast.makeText(this, "You can't apply Smudge now",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.img_eraser) {
            // Toggles the smudge tool's eraser and swaps the button image; isEraserActivated
            // mirrors the state so the next tap flips it back.
            if (isEraserActivated == true) {
                ((ImageView) findViewById(R.id.img_eraser))
                        .setImageResource(R.drawable.modernise_face_eraser_normal);
                smudgeTool.setEraserEnabled(false);
                isEraserActivated = false;
            } else {
                ((ImageView) findViewById(R.id.img_eraser))
                        .setImageResource(R.drawable.modernise_face_eraser_selected);
                smudgeTool.setEraserEnabled(true);
                isEraserActivated = true;
            }
        } else if (v.getId() == R.id.img_objects) {
            hideAllTools();
            ((ImageView) findViewById(R.id.img_objects))
                    .setImageResource(R.drawable.modernise_face_funnyobject_selected);
            ((ImageView) findViewById(R.id.img_paint))
                    .setImageResource(R.drawable.modernise_face_paint_normal);
            ((ImageView) findViewById(R.id.img_text))
                    .setImageResource(R.drawable.modernise_face_text_normal);
            ((ImageView) findViewById(R.id.img_smulge))
                    .setImageResource(R.drawable.modernise_face_smudge_normal);
            // The object tool hides the control bar and always opens on the glasses set, so
            // objectType matches the adapter the gallery shows.
            findViewById(R.id.rel_control).setVisibility(View.INVISIBLE);
            findViewById(R.id.rel_gallery).setVisibility(View.VISIBLE);
            gallery_Object.setAdapter(new ObjectAdapter(FunnyFaceEditingActivity.this,
                    OBJECT_GLASSES));

            objectType = OBJECT_GLASSES;

            relly_object.setVisibility(View.VISIBLE);
            // Brought to the front so sticker gestures reach the sticker view rather than the
            // layers under it.
            stickerView.bringToFront();
            stickerView.setVisibility(View.VISIBLE);
            isToolActive = true;

        } else if (v.getId() == R.id.back_object) {
            hideAllTools();
            findViewById(R.id.rel_control).setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.img_paint) {
            hideAllTools();

            ((ImageView) findViewById(R.id.img_paint))
                    .setImageResource(R.drawable.modernise_face_paint_selected);

            ((ImageView) findViewById(R.id.img_objects))
                    .setImageResource(R.drawable.modernise_face_funnyobject_normal);
            ((ImageView) findViewById(R.id.img_text))
                    .setImageResource(R.drawable.modernise_face_text_normal);
            ((ImageView) findViewById(R.id.img_smulge))
                    .setImageResource(R.drawable.modernise_face_smudge_normal);

            findViewById(R.id.rel_control).setVisibility(View.VISIBLE);

            relly_Paint.setVisibility(View.VISIBLE);
            // The painting view goes on top so strokes draw above the photo and stickers; the
            // sticker view stays visible but sits behind it.
            paintView.bringToFront();
            mainLayout.invalidate();
            paintView.invalidate();
            stickerView.setVisibility(View.VISIBLE);
            isToolActive = true;

        } else if (v.getId() == R.id.img_text) {
            hideAllTools();

            ((ImageView) findViewById(R.id.img_text))
                    .setImageResource(R.drawable.modernise_face_text_selected);
            ((ImageView) findViewById(R.id.img_objects))
                    .setImageResource(R.drawable.modernise_face_funnyobject_normal);
            ((ImageView) findViewById(R.id.img_paint))
                    .setImageResource(R.drawable.modernise_face_paint_normal);
            ((ImageView) findViewById(R.id.img_smulge))
                    .setImageResource(R.drawable.modernise_face_smudge_normal);

            relly_Text.setVisibility(View.VISIBLE);
            textView.bringToFront();
            stickerView.setVisibility(View.VISIBLE);

            isToolActive = true;

            // If no text has been placed yet, the edit dialog opens right away instead of waiting
            // for the edit button.
            if (textView.getVisibility() == View.INVISIBLE) {
                editDialog.show();
            }
        } else if (v.getId() == R.id.img_edit_cancel) {
            // hide() rather than dismiss() keeps the same dialog and typed text for the next time
            // it is shown.
            editDialog.hide();
        }
        // Edit dialog Button Click
        else if (v.getId() == R.id.img_edit_done) {
            findViewById(R.id.rel_text).setVisibility(View.VISIBLE);
            inputMethodManager.hideSoftInputFromWindow(
                    editText.getWindowToken(), 0);

            // An UNDO_TEXT entry is pushed only when the label was invisible, so editing text
            // already shown adds no second entry; any confirmed edit clears the redo stack and
            // resets undoCount.
            if (textView.getVisibility() == View.INVISIBLE) {
                undoStack.push(UNDO_TEXT);
            }
            // Reads the text from the edit_text field inside the dialog layout, the same view held
            // in editText.
            textView.setText(((EditText) editTextLayout
                    .findViewById(R.id.edit_text)).getText());
            textView.setTextColor(textColor);
            textView.invalidate();
            textView.setVisibility(View.VISIBLE);
            undoCount = 0;
            redoStack.clear();

            editDialog.hide();
        } else if (v.getId() == R.id.rel_color) {
            // Seeds the picker with the current paint colour; OK updates the swatch background and
            // the painting view's colour together, and cancel leaves both unchanged.
            new AmbilWarnaDialog(this, paintColor,
                    new AmbilWarnaDialog.OnAmbilWarnaListener() {

                        @Override
                        public void onOk(final AmbilWarnaDialog dialog,
                                              final int color) {
                            paintColor = color;
                            findViewById(R.id.rel_color)
                                    .setBackgroundColor(color);
                            paintView.setPaintColor(color);
                        }

                        @Override
                        public void onCancel(final AmbilWarnaDialog dialog) {
                        }
                    }).show();

        } else if (v.getId() == R.id.img_undo_paint) {
            undo();
        } else if (v.getId() == R.id.tweetter) {
            // Same steps as the action_done menu item: read the counter, capture, save, scan,
            // store counter + 1, then open the share screen with the path.
            FunnyFaceEditingActivity.savedCounter = this.prefs.getInt("counter", 0);
            finalBitmap = this.bitmapCapturer.captureView(this.mainLayout);
            Log.d("check", "finalBitmap");
            final String pth = this.imageSaver.saveImage(
                    FunnyFaceEditingActivity.savedCounter, finalBitmap);
            MediaScannerConnection.scanFile(FunnyFaceEditingActivity.this,
                    new String[]{pth}, new String[]{"image/*"}, null);
            this.prefsEditor = this.prefs.edit();
            this.prefsEditor.putInt("counter",
                    FunnyFaceEditingActivity.savedCounter + 1);
            this.prefsEditor.commit();
            finalBitmap = this.bitmapCapturer.captureView(this.mainLayout);
            Intent shareIntent = new Intent(FunnyFaceEditingActivity.this,
                    FunnyFaceShareActivity.class);
            shareIntent.putExtra("message", pth);
            this.startActivity(shareIntent);
        }
    }

    /**
     * Returns the four text buttons to their normal images so textClick can highlight just one.
     */
    private void resetTextButtons() {
        ((ImageView) findViewById(R.id.edit_btn))
                .setImageResource(R.drawable.modernise_face_edit_normal);
        ((ImageView) findViewById(R.id.color_btn))
                .setImageResource(R.drawable.modernise_face_fontcolor_normal);
        ((ImageView) findViewById(R.id.font_btn))
                .setImageResource(R.drawable.modernise_face_font_normal);
        ((ImageView) findViewById(R.id.size_btn))
                .setImageResource(R.drawable.modernise_face_fontsize_normal);
    }

    /**
     * Looks at the top code and undoes it, then moves the code to redoStack and increments
     * undoCount. UNDO_HIDE hides the child at childCount - undoCount - 1: with 6 children and
     * undoCount 0 it hides child 5, and the next one hides child 4. Paint and text decrement
     * first, so only hides count toward the limit of 10.
     */
    private void undo() {
        if (undoCount < MAX_UNDO_STEPS && undoStack.isEmpty() == false) {
            switch (undoStack.lastElement()) {
                case UNDO_PAINT:
                    --undoCount;
                    paintView.revert(0);
                    break;
                case UNDO_HIDE:
                    mainLayout.getChildAt(
                            mainLayout.getChildCount() - undoCount - 1)
                            .setVisibility(View.INVISIBLE);
                    break;
                case UNDO_TEXT:
                    --undoCount;
                    textView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            redoStack.push(undoStack.pop());
            ++undoCount;
        }
    }

    /**
     * Returns all four category buttons to their normal images before relObject highlights the
     * chosen one.
     */
    private void resetObjectButtons() {
        ((ImageView) findViewById(R.id.img_object_beard))
                .setImageResource(R.drawable.modernise_face_beardbutton_normal);
        ((ImageView) findViewById(R.id.img_object_haunted))
                .setImageResource(R.drawable.modernise_face_hairbutton_normal);
        ((ImageView) findViewById(R.id.img_object_hair))
                .setImageResource(R.drawable.modernise_face_gogglesbutton_normal);
        ((ImageView) findViewById(R.id.img_object_hat))
                .setImageResource(R.drawable.modernise_face_hatbutton_normal);
    }

    /**
     * Turns smudging off, hides the gesture overlay when one exists, and removes every tool panel
     * and the gallery from layout with GONE. The control bar becomes INVISIBLE, so it keeps its
     * space until a tool shows it again.
     */
    private void hideAllTools() {
        smudgeTool.setSmudgeEnabled(false);
        if (gestureOverlay != null)
          gestureOverlay.setVisibility(View.GONE);
        relly_object.setVisibility(View.GONE);

        relly_Paint.setVisibility(View.GONE);
        relly_Text.setVisibility(View.GONE);
        relly_Smudge.setVisibility(View.GONE);
        findViewById(R.id.rel_gallery).setVisibility(View.GONE);
        findViewById(R.id.rel_control).setVisibility(View.INVISIBLE);
    }

    /**
     * Back never closes directly; it shows the exit confirmation, whose Yes calls finish().
     */
    @Override
    public void onBackPressed() {
        exitDialog.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        if (seekBar.getId() == R.id.seek_paint) {
            // Stroke width is half the progress with integer division: progress 25 gives 12 and
            // progress 1 gives 0.
            paintView.setStrokeWidth(progress / 2);
        } else if (seekBar.getId() == R.id.seek_eraser) {

            // The eraser size takes the raw progress value, unlike the halved paint stroke.
            smudgeTool.setEraserSize(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private TextEditor textEditor;
    private AlertDialog.Builder editDialogBuilder;
    private View editTextLayout;
    private InputMethodManager inputMethodManager;
    private EditText editText;
    /**
     * Top bound for the text drag, added to photoSize for the bottom bound.
     */
    private int topOffset;
    private int screenSize;

    private SmudgeTool smudgeTool;
    private RelativeLayout relly_Text;
    private RelativeLayout relly_Smudge;
    private Dialog editDialog;
    private FunnyFacePaintingView paintView;

    private RelativeLayout relly_Paint;
    public static Bitmap finalBitmap;
    private GestureOverlay gestureOverlay;
    /**
     * Static stacks of UNDO_* codes; the reset dialog clears both, and undo moves codes from
     * undoStack to redoStack.
     */
    public static Stack<Integer> undoStack, redoStack;
    /**
     * Action codes stored in the undo stacks and matched in undo(); UNDO_HIDE undoes by hiding a
     * child of the main layout counted from its end.
     */
    private final int UNDO_HIDE = 0;
    private final int UNDO_PAINT = 1;
    private final int UNDO_TEXT = 2;
    /**
     * Set true by every tool button in onClick and checked only by the smudge branch.
     */
    private boolean isToolActive;
    private final int SMUDGE_MODE = 0;
    private final int ERASER_MODE = 1;
    /**
     * undo() does nothing once undoCount reaches this limit or the stack is empty.
     */
    private final int MAX_UNDO_STEPS = 10;
    public static int screenWidth;
    /**
     * Static image view that the reset dialog sets back to the original bitmap.
     */
    public static ImageView editImageView;
    public ImageSaver bitmapCapturer;
    private int screenResolution;
    private boolean isEraserActivated;
    private AlertDialog.Builder resetDialogBuilder;
    private AlertDialog.Builder exitDialogBuilder;

    private FunnyFaceStickerView stickerView;

    private RelativeLayout relly_object;

    /**
     * Object category codes shared with ObjectAdapter and matched in the gallery click listener;
     * value 2 has no case there, so it adds nothing.
     */
    private final int OBJECT_GLASSES = 0;
    private final int OBJECT_BEARD = 1;
    private final int OBJECT_RESERVED = 2;

    private Dialog resetDialog;
    private Dialog exitDialog;
    private final int OBJECT_HAT = 3;
    private final int OBJECT_HAIR = 4;
    /**
     * Current object category; it picks which id array a gallery tap indexes.
     */
    private int objectType;
    private RelativeLayout mainLayout;
    private Gallery gallery_Object;
    private TextView textView;

    private SharedPreferences.Editor prefsEditor;

    /**
     * Sticker drawables indexed by gallery position for OBJECT_GLASSES; hatIds, beardIds and
     * hairIds serve the other categories the same way.
     */
    private int[] glassesIds = {R.drawable.modernise_face_glasses_0,
            R.drawable.modernise_face_glasses_1,
            R.drawable.modernise_face_glasses_2,
            R.drawable.modernise_face_glasses_3,
            R.drawable.modernise_face_glasses_4,
            R.drawable.modernise_face_glasses_5,
            R.drawable.modernise_face_glasses_6,
            R.drawable.modernise_face_glasses_7,
            R.drawable.modernise_face_glasses_8,
            R.drawable.modernise_face_glasses_9,
            R.drawable.modernise_face_glasses_10,
            R.drawable.modernise_face_glasses_11};
    private int[] hatIds = {R.drawable.modernise_face_hat_0,
            R.drawable.modernise_face_hat_1, R.drawable.modernise_face_hat_2,
            R.drawable.modernise_face_hat_3, R.drawable.modernise_face_hat_4,
            R.drawable.modernise_face_hat_5, R.drawable.modernise_face_hat_6,
            R.drawable.modernise_face_hat_7, R.drawable.modernise_face_hat_8,
            R.drawable.modernise_face_hat_9, R.drawable.modernise_face_hat_10,
            R.drawable.modernise_face_hat_11};
    private int[] beardIds = {R.drawable.modernise_face_beard_0,
            R.drawable.modernise_face_beard_1,
            R.drawable.modernise_face_beard_2,
            R.drawable.modernise_face_beard_3,
            R.drawable.modernise_face_beard_4,
            R.drawable.modernise_face_beard_5,
            R.drawable.modernise_face_beard_6,
            R.drawable.modernise_face_beard_7,
            R.drawable.modernise_face_beard_8,
            R.drawable.modernise_face_beard_9,
            R.drawable.modernise_face_beard_10,
            R.drawable.modernise_face_beard_11,
            R.drawable.modernise_face_beard_12,
            R.drawable.modernise_face_beard_13,
            R.drawable.modernise_face_beard_14,
            R.drawable.modernise_face_beard_15,
            R.drawable.modernise_face_beard_16,
            R.drawable.modernise_face_beard_17,
            R.drawable.modernise_face_beard_18,
            R.drawable.modernise_face_beard_19,
            R.drawable.modernise_face_beard_20,
            R.drawable.modernise_face_beard_21,
            R.drawable.modernise_face_beard_22};
    private int[] hairIds = {R.drawable.modernise_face_hair_0,
            R.drawable.modernise_face_hair_1, R.drawable.modernise_face_hair_2,
            R.drawable.modernise_face_hair_3, R.drawable.modernise_face_hair_4,
            R.drawable.modernise_face_hair_5, R.drawable.modernise_face_hair_6,
            R.drawable.modernise_face_hair_7, R.drawable.modernise_face_hair_8,
            R.drawable.modernise_face_hair_9, R.drawable.modernise_face_hair_10,
            R.drawable.modernise_face_hair_11,
            R.drawable.modernise_face_hair_12,
            R.drawable.modernise_face_hair_13,
            R.drawable.modernise_face_hair_14,
            R.drawable.modernise_face_hair_15,
            R.drawable.modernise_face_hair_16,
            R.drawable.modernise_face_hair_17,
            R.drawable.modernise_face_hair_18,
            R.drawable.modernise_face_hair_19,
            R.drawable.modernise_face_hair_20,
            R.drawable.modernise_face_hair_21,
            R.drawable.modernise_face_hair_22,
            R.drawable.modernise_face_hair_23};

    /**
     * ActivityFinisher callback; it runs the overridden finish(), so finishListener is notified
     * here too.
     */
    @Override
    public void finishActivity() {
        finish();

    }

}
