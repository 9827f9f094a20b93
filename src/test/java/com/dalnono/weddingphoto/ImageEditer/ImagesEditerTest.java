package com.dalnono.weddingphoto.ImageEditer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arthisoft.customview.ClipArt;
import com.arthisoft.customview.TextArtView;
import com.dalnono.weddingphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static com.dalnono.weddingphoto.ImageEditer.Editors.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagesEditerTest {

    @Test
    public void startsOnPlainPathFileAndContentPhotosFittedOverTheirBlur() {
        String path = photo();
        for (String photo : new String[]{path, "file://" + path, galleryUri(new File(path)).toString()}) {
            ImagesEditer editor = start(photo);
            assertEquals(800, editor.tempImage.getWidth());
            assertEquals(600, editor.tempImage.getHeight());
            assertSame(editor.tempImage, bitmapOf(editor.iv_gestureView));
            assertEquals(editor.main_layout.getWidth(), editor.resize_layout.getWidth());
            // Cross-multiplied so no division rounds: for an 800 by 600 photo the canvas width
            // times 3 must equal its height times 4.
            assertEquals(editor.resize_layout.getWidth() * 3, editor.resize_layout.getHeight() * 4);
            assertTrue(edges(bitmapOf(editor.iv_blur)) < edges(editor.tempImage));
        }
    }

    /**
     * The first start stores the asset lists, with the font list at index 10 of the list under
     * "dataLoaded_edit". Shrinking that entry to one font makes the next editor offer one font
     * instead of three, so a later start reads the stored list instead of building it again.
     */
    @Test
    public void firstStartStoresTheAssetListsAndALaterStartReadsThem() {
        ImagesEditer first = start(photo());
        assertEquals(3, first.fontAdapter.getCount());
        ArrayList<String[]> stored = first.aisPreference.get("dataLoaded_edit", ArrayList.class);
        assertArrayEquals(first.fontArray, stored.get(10));
        // The fx handler reads a lookup table by the thumbnail's position.
        assertArrayEquals(stored.get(8), stored.get(9));
        // The altered list is put back under the same key so the next start finds the one-font
        // entry.
        stored.set(10, new String[]{"DejaVuSerif.ttf"});
        first.aisPreference.put("dataLoaded_edit", stored);

        assertEquals(1, start(photo()).fontAdapter.getCount());
    }

    /**
     * Rotating first makes the edited photo 600 by 800, so the two ratio buttons give different
     * shapes. The square button makes the canvas main-layout-wide on both sides and leaves the
     * photo bitmap alone. The original button fits the canvas to the rotated photo's 3:4 shape.
     */
    @Test
    public void ratioTabMakesTheCanvasSquareOrFitsItToTheEditedPhoto() {
        ImagesEditer editor = start(photo());
        tap(editor.rl_tools);
        tap(editor.ll_rightrotate);
        Bitmap rotated = editor.tempImage;
        tap(editor.rl_resize);
        tap(editor.ll_instagram);
        assertEquals(editor.main_layout.getWidth(), editor.resize_layout.getWidth());
        assertEquals(editor.main_layout.getWidth(), editor.resize_layout.getHeight());
        assertSame(rotated, editor.tempImage);
        tap(editor.ll_original);
        // Width times 4 equal to height times 3 is the 3:4 portrait shape of the rotated 600 by
        // 800 photo.
        assertEquals(editor.resize_layout.getWidth() * 4, editor.resize_layout.getHeight() * 3);
        assertSame(rotated, bitmapOf(editor.iv_gestureView));
    }

    /**
     * Traces single pixels of the 800 by 600 photo through each transform.
     */
    @Test
    public void toolsRotateFlipAndSwitchBetweenFillAndInside() {
        ImagesEditer editor = start(photo());
        Bitmap photo = editor.tempImage;
        tap(editor.rl_tools);
        tap(editor.ll_rightrotate);
        assertEquals(600, editor.tempImage.getWidth());
        // A right rotation sends pixel (x, y) of a w by h picture to (h - 1 - y, x); with h = 600,
        // (10, 10) lands at (589, 10).
        assertColor(photo.getPixel(10, 10), editor.tempImage.getPixel(589, 10));
        tap(editor.ll_fill);
        float fill = scaleOf(editor.iv_gestureView);
        tap(editor.ll_inside);
        // The image matrix's x scale is larger in fill mode, which covers the view, than in inside
        // mode, which fits the whole picture in.
        assertTrue(fill > scaleOf(editor.iv_gestureView));
        // Rotating left undoes the right rotation, so the flips below start from the 800 by 600
        // orientation again.
        tap(editor.ll_leftrotate);
        tap(editor.ll_horizontal);
        // A horizontal flip maps x to 799 - x, so (10, 590) goes to (789, 590).
        assertColor(photo.getPixel(10, 590), editor.tempImage.getPixel(789, 590));
        tap(editor.ll_vertical);
        // The vertical flip maps y to 599 - y, taking 590 to 9, and stacks on the earlier flip
        // instead of starting from the photo.
        assertColor(photo.getPixel(10, 590), editor.tempImage.getPixel(789, 9));
        assertSame(editor.tempImage, bitmapOf(editor.iv_gestureView));
    }

    /**
     * Each ratio entry must shape the crop window, and done must replace the working bitmap so
     * later tools act on the cropped picture.
     */
    @Test
    public void cropAppliesTheChosenRatioAndToolsWorkOnTheCroppedPicture() {
        ImagesEditer editor = start(photo());
        tap(editor.rl_crop);
        assertEquals(View.VISIBLE, editor.rl_cropper_layout.getVisibility());
        assertEquals(Arrays.asList(editor.cropRatioArray), editor.cropAdapter.getList());
        int[][] ratios = {{1, 1}, {2, 1}, {1, 2}, {3, 2}, {2, 3}, {4, 3}, {3, 4}, {5, 4}, {4, 5}, {7, 5}, {5, 7}, {16, 9}, {9, 16}};
        // The adapter holds one entry more than the listed ratios, and entry 0 is not among them,
        // so ratio i sits at position i + 1.
        assertEquals(ratios.length + 1, editor.cropAdapter.getItemCount());
        for (int i = 0; i < ratios.length; i++) {
            tapItem(editor.hl_crop, i + 1);
            Bitmap window = editor.iv_cropimage.getCroppedImage();
            // Compared as width over height with 0.05 slack, because a window of whole pixels
            // rarely hits the exact ratio.
            assertEquals(ratios[i][0] / (double) ratios[i][1], window.getWidth() / (double) window.getHeight(), 0.05);
        }
        // Position 2 is the 2:1 entry, which the check below confirms on the committed crop.
        tapItem(editor.hl_crop, 2);
        tap(editor.iv_done);
        Bitmap cropped = editor.tempImage;
        assertEquals(2.0, cropped.getWidth() / (double) cropped.getHeight(), 0.05);
        assertEquals(View.GONE, editor.rl_cropper_layout.getVisibility());

        tap(editor.rl_tools);
        tap(editor.ll_rightrotate);
        // Rotation acts on the cropped bitmap, so its width and height trade places.
        assertEquals(cropped.getHeight(), editor.tempImage.getWidth());
        assertEquals(cropped.getWidth(), editor.tempImage.getHeight());
    }

    /**
     * Close, unlike done, keeps the very same working bitmap object and hides both crop layouts.
     */
    @Test
    public void closingTheCropperDropsTheCrop() {
        ImagesEditer editor = start(photo());
        Bitmap photo = editor.tempImage;
        tap(editor.rl_crop);
        tapItem(editor.hl_crop, 1);
        tap(editor.iv_close);
        assertSame(photo, editor.tempImage);
        assertEquals(View.GONE, editor.rl_cropper_layout.getVisibility());
        assertEquals(View.GONE, editor.layout_crop.getVisibility());
    }

    /**
     * Fifteen is the sticker cap: a sixteenth tap adds nothing and shows the validatestickers
     * dialog. Removing one sticker through its Close control lets the next tap add one again.
     */
    @Test
    public void stickersAreAddedUpToFifteenAndClosingOneFreesASlot() {
        ImagesEditer editor = start(photo());
        tap(editor.rl_sticker);
        tapItem(editor.hl_sticker_category, 1);
        assertEquals(View.VISIBLE, editor.hl_stickers.getVisibility());
        // Category position 1 fills the sticker strip with ComicStArray.
        assertEquals(Arrays.asList(editor.ComicStArray), editor.stickerAdapter.getList());
        for (int i = 0; i < 15; i++) {
            tapItem(editor.hl_stickers, 1);
        }
        assertEquals(15, editor.rl_add_sticker.getChildCount());
        assertTrue(editor.rl_add_sticker.getChildAt(0) instanceof ClipArt);

        tapItem(editor.hl_stickers, 0);
        assertEquals(15, editor.rl_add_sticker.getChildCount());
        assertEquals(editor.getString(R.string.validatestickers), messageOf(ShadowDialog.getLatestDialog()));

        // ClipArt's close control only reports onClosed, so the drop in count shows that the
        // editor's listener removes the view.
        tap(controlOf(editor.rl_add_sticker.getChildAt(0), "Close"));
        assertEquals(14, editor.rl_add_sticker.getChildCount());
        tapItem(editor.hl_stickers, 0);
        assertEquals(15, editor.rl_add_sticker.getChildCount());
    }

    /**
     * Tapping the stickers tab twice opens it and then closes it, so no panel is left open and the
     * first back goes straight to the discard question.
     */
    @Test
    public void backAfterClosingTheStickersTabAsksToDiscardAtOnce() {
        ImagesEditer editor = start(photo());
        tap(editor.rl_sticker);
        tap(editor.rl_sticker);
        tap(editor.iv_back);
        assertEquals(editor.getString(R.string.discardchanges), messageOf(ShadowDialog.getLatestDialog()));
    }

    /**
     * Colour position 3 fills the backdrop with colors[3]. A pattern entry tiles its bitmap in
     * both directions, and entry 0 clears the backdrop to transparent and hides the colour row.
     */
    @Test
    public void backgroundTakesAColourATiledPatternOrNothing() {
        ImagesEditer editor = start(photo());
        tap(editor.rl_background);
        tap(editor.iv_bg_color);
        tapItem(editor.hl_bg_color, 3);
        assertEquals(editor.colors[3], ((ColorDrawable) editor.iv_set_background.getBackground()).getColor());

        tapItem(editor.hl_background, 2);
        BitmapDrawable pattern = (BitmapDrawable) editor.iv_set_background.getBackground();
        assertEquals(Shader.TileMode.REPEAT, pattern.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, pattern.getTileModeY());

        tapItem(editor.hl_background, 0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) editor.iv_set_background.getBackground()).getColor());
        assertEquals(View.GONE, editor.hl_bg_color.getVisibility());
    }

    /**
     * The picked picture is red on its left half and blue on its right, so one pixel just left of
     * the middle shows whether the blur ran.
     */
    @Test
    public void aGalleryPictureIsBlurredIntoTheBackgroundAndOpensTheBlurTab() throws Exception {
        ImagesEditer editor = start(photo());
        tap(editor.rl_background);
        tap(editor.iv_bg_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The gallery pick must be started with request code 24 for its result to come back to the
        // right handler.
        assertEquals(24, pick.requestCode);

        File picture = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            halves(Color.RED, Color.BLUE, 200, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = galleryUri(picture);
        // The result carries the content URI, so the picture is read through Gallery.openFile.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();

        Bitmap blur = bitmapOf(editor.iv_blur);
        assertEquals(200, blur.getWidth());
        // (99, 50) is the last red column before the edge at x = 100; without a blur it would stay
        // pure red.
        assertNotEquals(Color.RED, blur.getPixel(99, 50));
        // One bitmap object serves as both the blur layer and the background.
        assertSame(blur, bitmapOf(editor.iv_set_background));
        assertEquals(editor.getString(R.string.blur), editor.tv_title.getText().toString());
        assertEquals(View.VISIBLE, editor.layout_blur.getVisibility());
    }

    /**
     * Moving the blur slider to 10 rebuilds the backdrop later, so the test waits for a new bitmap
     * object. It then checks the stored radius and that the edge sum fell.
     */
    @Test
    public void blurSliderSetsTheBackdropRadius() {
        ImagesEditer editor = start(photo());
        final Bitmap before = bitmapOf(editor.iv_blur);
        tap(editor.rl_blur);
        slide(editor.seek_blur, 10);
        // before is final so the lambda can compare against the bitmap shown before the slide.
        idleUntil(() -> bitmapOf(editor.iv_blur) != before);
        assertEquals(25, editor.blurbitmapvalue);
        assertTrue(edges(bitmapOf(editor.iv_blur)) < edges(before));
    }

    /**
     * Runs NativeStackBlur directly on a 60 by 20 black and white picture whose edge lies between
     * x = 29 and x = 30.
     */
    @Test
    public void stackBlurSoftensASharpEdgeKeepingTheSizeAndLeavingTheInput() {
        Bitmap sharp = halves(Color.BLACK, Color.WHITE, 60, 20);
        Bitmap blurred = NativeStackBlur.process(sharp, 5);
        assertEquals(60, blurred.getWidth());
        assertEquals(20, blurred.getHeight());
        // The input keeps its sharp edge, so process returns a new bitmap instead of blurring in
        // place.
        assertEquals(Color.BLACK, sharp.getPixel(29, 10));
        assertEquals(Color.WHITE, sharp.getPixel(30, 10));
        int left = Color.red(blurred.getPixel(29, 10)), right = Color.red(blurred.getPixel(30, 10));
        // With radius 5 the two pixels beside the edge move toward mid grey (128) from either side
        // without crossing it.
        assertTrue(left > 60 && left < 128 && right > 128 && right < 195);
        // Columns 0 and 59 lie more than 5 pixels from the edge, so they stay pure.
        assertEquals(Color.BLACK, blurred.getPixel(0, 10));
        assertEquals(Color.WHITE, blurred.getPixel(59, 10));
    }

    /**
     * Layers are ImageView children placed by top margin. The default gives five layers 40 apart
     * starting at 30, and slider position 2 gives three layers 60 apart starting at 40. Position 1
     * gives two layers, so each time there is one layer more than the position, and the label
     * shows the count.
     */
    @Test
    public void cascadeSlidersRebuildTheLayers() {
        ImagesEditer editor = start(photo());
        tap(editor.rl_cascade);
        assertMargins(editor.rl_cascade_layout, 30, 70, 110, 150, 190);
        slide(editor.seek_cascade, 2);
        assertMargins(editor.rl_cascade_layout, 40, 100, 160);
        slide(editor.seek_cascade, 1);
        assertEquals(2, editor.rl_cascade_layout.getChildCount());
        assertEquals("2", editor.tv_cascade_count.getText().toString());

        Bitmap layer = bitmapOf((ImageView) editor.rl_cascade_layout.getChildAt(0));
        // The blur slider restyles the layers without changing how many there are. The test waits
        // for the label to read 10 because the new layers arrive later.
        slide(editor.seek_cascade_blur, 10);
        idleUntil(() -> "10".contentEquals(editor.tv_cascade_blur.getText()));
        assertEquals(2, editor.rl_cascade_layout.getChildCount());
        assertTrue(edges(bitmapOf((ImageView) editor.rl_cascade_layout.getChildAt(0))) < edges(layer));
    }

    /**
     * Fx position 1 warms the photo and position 0 brings back the original bitmap object. Close
     * drops a preview, while done keeps position 3's monochrome result and hides the fx panel.
     */
    @Test
    public void fxPreviewsALookupTableThatDoneKeepsAndCloseDrops() {
        ImagesEditer editor = start(photo());
        Bitmap photo = editor.tempImage;
        tap(editor.rl_fx);
        tapItem(editor.hl_fx, 1);
        int before = photo.getPixel(400, 100), warm = editor.tempImage.getPixel(400, 100);
        // Warm means that at (400, 100) red rises by more than 15 and blue falls by more than 15.
        assertTrue(Color.red(warm) > Color.red(before) + 15);
        assertTrue(Color.blue(warm) < Color.blue(before) - 15);
        tapItem(editor.hl_fx, 0);
        assertSame(photo, editor.tempImage);

        tapItem(editor.hl_fx, 3);
        tap(editor.iv_close);
        assertSame(photo, editor.tempImage);

        tap(editor.rl_fx);
        tapItem(editor.hl_fx, 3);
        tap(editor.iv_done);
        int mono = editor.tempImage.getPixel(400, 100);
        // Red within 4 of blue at one pixel marks the grey output.
        assertEquals(Color.red(mono), Color.blue(mono), 4);
        assertEquals(View.GONE, editor.layout_fx.getVisibility());
    }

    /**
     * Choosing a font after add text creates a TextArtView as child 0 and opens the edit dialog,
     * and confirming sets its text. A touch with the last argument true reopens the dialog holding
     * that text. Colour, background, alpha and alignment tools then style the item.
     */
    @Test
    public void textItemIsAddedEditedAndStyled() {
        ImagesEditer editor = start(photo());
        tap(editor.rl_text);
        tap(editor.ll_addtext);
        tapItem(editor.hl_font, 0);
        TextArtView item = (TextArtView) editor.rl_add_sticker.getChildAt(0);
        assertTrue(editor.editTextDialog.isShowing());
        confirm(editor, "Hello");
        assertEquals("Hello", textOf(item).getText().toString());
        assertFalse(editor.editTextDialog.isShowing());

        touch(item, item.getWidth() / 2f, item.getHeight() / 2f, true);
        assertEquals("Hello", fieldOf(editor).getText().toString());
        // Whitespace-only text counts as empty, so the item shows the txt_double_tap_to_edit
        // string instead.
        confirm(editor, "  ");
        assertEquals(editor.getString(R.string.txt_double_tap_to_edit), textOf(item).getText().toString());

        tap(editor.ll_textcolor);
        tapItem(editor.hl_textcolor, 5);
        assertEquals(editor.colors[5], textOf(item).getCurrentTextColor());
        // Slider position 0 gives the text colour an alpha of 0.
        slide(editor.seek_alphatext, 0);
        assertEquals(0, Color.alpha(textOf(item).getCurrentTextColor()));
        tap(editor.ll_textbgcolor);
        tapItem(editor.hl_textbgcolor, 7);
        assertEquals(editor.colors[7], ((ColorDrawable) textOf(item).getBackground()).getColor());
        slide(editor.seek_alphabg, 0);
        assertEquals(0, Color.alpha(((ColorDrawable) textOf(item).getBackground()).getColor()));
        tap(editor.ll_textalignment);
        tap(editor.ll_alignright);
        // Right alignment keeps the text vertically centred.
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, textOf(item).getGravity());
    }

    /**
     * Selection follows the last item dragged. After Ben is touched, dragging Anna by 60 pixels
     * makes Anna the item the text colour reaches, and only the selected item's second child is
     * visible.
     */
    @Test
    public void draggingATextItemSelectsItForTheTextTools() {
        ImagesEditer editor = start(photo());
        tap(editor.rl_text);
        tap(editor.ll_addtext);
        tapItem(editor.hl_font, 0);
        confirm(editor, "Anna");
        touch(editor.resize_layout, 5, 5, false);
        tapItem(editor.hl_font, 0);
        confirm(editor, "Ben");
        TextArtView anna = (TextArtView) editor.rl_add_sticker.getChildAt(0);
        TextArtView ben = (TextArtView) editor.rl_add_sticker.getChildAt(1);
        touch(ben, ben.getWidth() / 2f, ben.getHeight() / 2f, false);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at the centre, then MOVE and UP 60 pixels to the right, so the gesture is a
            // drag and not a tap.
            float x = anna.getWidth() / 2f + (action == MotionEvent.ACTION_DOWN ? 0 : 60);
            anna.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, anna.getHeight() / 2f, 0));
        }

        tap(editor.ll_textcolor);
        tapItem(editor.hl_textcolor, 5);
        assertEquals(editor.colors[5], textOf(anna).getCurrentTextColor());
        assertNotEquals(editor.colors[5], textOf(ben).getCurrentTextColor());
        assertEquals(View.VISIBLE, anna.getChildAt(1).getVisibility());
        assertEquals(View.GONE, ben.getChildAt(1).getVisibility());
    }

    /**
     * With no text item present, each of the three text tools shows the textvalidation toast in
     * the texttoast layout and leaves its panel hidden.
     */
    @Test
    public void textToolsRefuseWithNoTextSelected() {
        ImagesEditer editor = start(photo());
        tap(editor.rl_text);
        View[] panels = {editor.layout_textcolor, editor.layout_textbgcolor, editor.ll_alignment_layout};
        View[] tools = {editor.ll_textcolor, editor.ll_textbgcolor, editor.ll_textalignment};
        for (int i = 0; i < tools.length; i++) {
            // Reset on each round so the check sees only this tool's toast.
            ShadowToast.reset();
            tap(tools[i]);
            assertTrue(ShadowToast.showedCustomToast(editor.getString(R.string.textvalidation), R.id.texttoast));
            assertNotEquals(View.VISIBLE, panels[i].getVisibility());
        }
    }

    /**
     * The filter tab opens FilterActivity for a result with request code 114. Its done finishes
     * with RESULT_OK and the editor takes the brighter picture, while back finishes with
     * RESULT_CANCELED and the editor keeps its bitmap object.
     */
    @Test
    public void filterTabShowsTheFilteredPictureAndBackKeepsTheOldOne() {
        ImagesEditer editor = start(photo());
        Bitmap photo = editor.tempImage;
        tap(editor.rl_filter);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(114, request.requestCode);
        // Built from the request's own intent, so the activity receives what the editor sent.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        settle();
        tapItem((AdapterView<?>) filter.findViewById(R.id.filter_hl_filters), 0);
        slide(filter.seek_filter, 75);
        tap(filter.findViewById(R.id.filter_iv_done));
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The result arrives with no data intent, yet the editor still picks up the filtered
        // picture.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(800, editor.tempImage.getWidth());
        // Position 0 at slider 75 raises red at (400, 500) by more than 60.
        assertTrue(Color.red(editor.tempImage.getPixel(400, 500)) > Color.red(photo.getPixel(400, 500)) + 60);

        Bitmap brighter = editor.tempImage;
        tap(editor.rl_filter);
        request = shadowOf(editor).getNextStartedActivityForResult();
        filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        filter.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertSame(brighter, editor.tempImage);
    }

    @Test
    public void filterSliderMiddleLeavesEachColourFilterNeutralAndItsStartReachesTheFilterRangeEnd() throws Exception {
        ImagesEditer editor = start(photo());
        int sky = editor.tempImage.getPixel(400, 100);
        tap(editor.rl_filter);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        settle();
        AdapterView<?> filters = filter.findViewById(R.id.filter_hl_filters);
        // Position i fills atStart[i], so position 7 is checked third, between positions 1 and 3.
        int[] positions = {0, 1, 7, 3, 4};
        int[] atStart = new int[positions.length];
        for (int i = 0; i < positions.length; i++) {
            tapItem(filters, positions[i]);
            // Before any slide, each newly picked filter leaves the sky pixel within assertColor's
            // slack of the unfiltered photo.
            assertColor(sky, filter.iv_gpuimage.capture().getPixel(400, 100));
            slide(filter.seek_filter, 0);
            atStart[i] = filter.iv_gpuimage.capture().getPixel(400, 100);
        }
        // brightness -1 and exposure -10 darken to black, contrast 0 gives mid-grey, saturation 0 greys, 2000 K cools
        assertColor(Color.BLACK, atStart[0]);
        assertColor(Color.rgb(128, 128, 128), atStart[1]);
        assertColor(Color.BLACK, atStart[2]);
        // A greyed pixel shows as red within 4 of blue.
        assertEquals(Color.red(atStart[3]), Color.blue(atStart[3]), 4);
        // Cooled means more blue and red lower by more than 40.
        assertTrue(Color.blue(atStart[4]) > Color.blue(sky) && Color.red(atStart[4]) < Color.red(sky) - 40);
    }

    /**
     * Done writes the whole canvas, with one love sticker on it, to RPF_temp_img.png in the
     * editor's cache directory at the canvas's own size, then finishes.
     */
    @Test
    public void doneSavesTheCanvasWithItsStickerAndFinishes() throws Exception {
        ImagesEditer editor = start(photo());
        tap(editor.rl_sticker);
        tapItem(editor.hl_sticker_category, 0);
        tapItem(editor.hl_stickers, 0);
        tap(editor.rl_sticker);
        tap(editor.iv_done);
        idleUntil(editor::isFinishing);

        File saved = new File(ImagesEditer.SaveImagesPath);
        // SaveImagesPath is static, so it is read after the save and compared as a File.
        assertEquals(new File(ImagesEditer.getCacheDir(editor), "RPF_temp_img.png"), saved);
        Bitmap canvas = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(editor.resize_layout.getWidth(), canvas.getWidth());
        assertEquals(editor.resize_layout.getHeight(), canvas.getHeight());
        Bitmap sticker = BitmapFactory.decodeStream(editor.getAssets().open("stickers/love/" + editor.LoveStArray[0]));
        // ClipArt starts centred, so the canvas's centre pixel is compared with the sticker's
        // pixel (64, 64).
        assertColor(sticker.getPixel(64, 64), canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
    }

    @Test
    public void doneKeepsTheEditorOpenAndSaysSoWhenTheCanvasCannotBeWritten() throws Exception {
        ImagesEditer editor = start(photo());
        // A folder with a file in it stands where the picture is written, so the write fails.
        File blocker = new File(ImagesEditer.getCacheDir(editor), "RPF_temp_img.png");
        assertTrue(blocker.mkdirs() && new File(blocker, "kept").createNewFile());
        ShadowToast.reset();
        tap(editor.iv_done);
        // The toast comes later than the tap, so the test waits until at least one has been shown.
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.showedCustomToast(editor.getString(R.string.savefailed), R.id.texttoast));
        assertFalse(editor.isFinishing());
    }

    /**
     * Back unwinds one level at a time: first the font strip opened by add text, then the text
     * menu, then a discard question whose positive button finishes the editor.
     */
    @Test
    public void backClosesASubPanelThenItsMenuThenAsksToDiscard() {
        ImagesEditer editor = start(photo());
        tap(editor.rl_text);
        tap(editor.ll_addtext);
        tap(editor.iv_back);
        assertEquals(View.GONE, editor.hl_font.getVisibility());
        assertEquals(View.VISIBLE, editor.layout_text.getVisibility());
        tap(editor.iv_back);
        assertEquals(View.GONE, editor.layout_text.getVisibility());
        assertFalse(editor.isFinishing());

        tap(editor.iv_back);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.discardchanges), messageOf(ask));
        tap(((android.support.v7.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(editor.isFinishing());
    }

    /** A picture as a gallery hands it on: content://gallery/path. */
    private static Uri galleryUri(File file) {
        // Registers Gallery under the authority "gallery". The file's absolute path becomes the
        // URI path, which openFile turns back into the file.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        return Uri.parse("content://gallery" + file.getAbsolutePath());
    }

    /**
     * A content provider that opens any file named by the path in its URI. Only openFile and
     * getType do work; query and insert return null, and delete and update return 0.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opened read-only; a missing file throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A w x h picture, its left half one colour and its right half another: a sharp edge down the middle. */
    private static Bitmap halves(int left, int right, int w, int h) {
        // ARGB_8888 keeps the set colours exact.
        Bitmap halves = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        halves.eraseColor(left);
        // The right half starts at w / 2; for w = 60 that is column 30, so columns 29 and 30
        // straddle the edge.
        for (int x = w / 2; x < w; x++) {
            for (int y = 0; y < h; y++) {
                halves.setPixel(x, y, right);
            }
        }
        return halves;
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Sum of the green steps between neighbouring pixels: a blur lowers it. */
    private static long edges(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] p = new int[w * h];
        bitmap.getPixels(p, 0, w, 0, 0, w, h);
        long sum = 0;
        // Starting at w + 1 gives each index a left neighbour (i - 1) and an upper one (i - w)
        // inside the array.
        for (int i = w + 1; i < p.length; i++) {
            // In the 60 by 20 black and white halves each row adds 255 at its edge, so sharper
            // pictures sum higher.
            sum += Math.abs(Color.green(p[i]) - Color.green(p[i - 1])) + Math.abs(Color.green(p[i]) - Color.green(p[i - w]));
        }
        return sum;
    }

    private static void assertColor(int expected, int actual) {
        // Eight steps of slack per channel absorb rounding in filters and compression; alpha is
        // not compared.
        assertEquals(Color.red(expected), Color.red(actual), 8);
        assertEquals(Color.green(expected), Color.green(actual), 8);
        assertEquals(Color.blue(expected), Color.blue(actual), 8);
    }

    private static float scaleOf(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // values[0] is Matrix.MSCALE_X, the horizontal scale, which equals the zoom when the
        // matrix holds no rotation.
        return values[0];
    }

    private static void assertMargins(android.view.ViewGroup layers, int... margins) {
        // The count is checked first so a missing layer fails here and not as an index error.
        assertEquals(margins.length, layers.getChildCount());
        for (int i = 0; i < margins.length; i++) {
            assertEquals(margins[i], ((RelativeLayout.LayoutParams) layers.getChildAt(i).getLayoutParams()).topMargin);
        }
    }

    private static String messageOf(Dialog dialog) {
        assertTrue(dialog.isShowing());
        // android.R.id.message is the platform alert dialog's message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The control under root that the stubs label with this content description ("Close", "Done"). */
    private static View controlOf(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        // Matches by content description; EditTextDialog's icons carry "Cancel" and "Done".
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Throws IndexOutOfBoundsException when nothing under root matches.
        return found.get(0);
    }

    /**
     * Returns the item's first TextView child in child order.
     */
    private static TextView textOf(TextArtView item) {
        for (int i = 0; ; i++) {
            if (item.getChildAt(i) instanceof TextView) {
                return (TextView) item.getChildAt(i);
            }
        }
    }

    private static EditText fieldOf(ImagesEditer editor) {
        assertTrue(editor.editTextDialog.isShowing());
        // Searches the dialog's whole view tree because EditTextDialog keeps its field private.
        return findEditText(editor.editTextDialog.getWindow().getDecorView());
    }

    /**
     * Depth-first, returning the first EditText in child order, or null when the tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the edit dialog and taps its done control. */
    private static void confirm(ImagesEditer editor, String text) {
        // The done icon hands the field's current text to onTextChanged, so the text must be set
        // before the tap.
        fieldOf(editor).setText(text);
        tap(controlOf(editor.editTextDialog.getWindow().getDecorView(), "Done"));
    }
}
