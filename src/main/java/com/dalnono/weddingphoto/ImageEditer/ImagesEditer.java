/*
 * Runs the photo editor screen: it loads the picture named by the "imageuri" extra into a gesture
 * view on a resizable canvas, and offers ratio, rotate and flip, crop, lookup effects, an external
 * filter screen, blurred, cascaded, coloured or tiled backgrounds, and stickers and text on top. A
 * bottom tab bar opens one menu at a time, and some menus open a sub-panel; the onBack field
 * tracks that depth for the back button. The bitmaps changedimage, the base for edits, and
 * tempImage, what is on screen, carry the picture between steps. Asset lists and adapters exist
 * only after LoadAllData finishes, and saving writes the canvas to a cache file.
 */
package com.dalnono.weddingphoto.ImageEditer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.arthisoft.customview.ClipArt;
import com.arthisoft.customview.EditTextDialog;
import com.arthisoft.customview.GestureImageview;
import com.arthisoft.customview.TextArtView;
import com.arthisoft.utils.JSONResponse;
import com.arthisoft.utils.Utils;
import com.arthisoftlib.AISCommon;
import com.edmodo.cropper.CropImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.dalnono.weddingphoto.HorizontalListView;
import com.dalnono.weddingphoto.ItenicPhotoFilterTools.FilterAdjuster;
import com.dalnono.weddingphoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * context, aisCommon, aisPreference, imageLoader and options are not declared in this class; they
 * are used as members inherited from BaseActivity and are never assigned here.
 */
public class ImagesEditer extends BaseActivity {
    /**
     * Static hand-off slot between screens: it is set to the current image just before
     * FilterActivity starts, and it is read back and scaled to changedimage's size when that
     * screen returns with request code 114.
     */
    public static Bitmap FILTERBITMAP;
    /**
     * Set only when SaveImage writes the canvas file successfully, to that file's absolute path.
     */
    public static String SaveImagesPath = "";
    /**
     * Picture loaded in init from the intent extra. It is static, so it outlives this instance,
     * and it seeds backgroundBitmap, changedimage, the first blur and the first canvas layout.
     */
    private static Bitmap origBitmap;
    /**
     * Source for the blur and cascade backgrounds. It starts as the loaded picture and is replaced
     * when the user picks a gallery image, which arrives as request code 24.
     */
    Bitmap backgroundBitmap;
    HorizontalListView hl_bg_color, hl_font, hl_textcolor, hl_textbgcolor;
    ImageView iv_reset, iv_textalignment, iv_textcolor, iv_textbgcolor, iv_addtext, iv_back, iv_blur, iv_bg_gallery, iv_bg_color, iv_instagram, iv_original, iv_done, iv_close, iv_set_background;
    ImageView FrameImageView;
    LinearLayout ll_alignment_layout, ll_alignright, ll_aligncenter, ll_alignleft, ll_textalignment, ll_textbgcolor, ll_textcolor, ll_addtext, ll_rightrotate, ll_leftrotate, ll_fill, ll_inside, ll_vertical, ll_horizontal, ll_instagram, ll_original, layout_stickers,
            layout_ratio, layout_fx, layout_tools, layout_cascade, layout_background, layout_crop, layout_blur, layout_filter, layout_text, layout_textcolor, layout_textbgcolor;
    /**
     * layoutVisible is the background layer currently shown behind the picture. rl_selected_view
     * is the open bottom tab, which the toggle checks compare against. rl_openview and
     * rl_opensubview are the open menu and sub-panel that animatemenu and the back button close.
     * selectedSubView is the sub-panel that the last button opened.
     */
    View layoutVisible, rl_selected_view, rl_openview, rl_opensubview, selectedSubView;
    RelativeLayout main_layout, resize_layout, rl_background, rl_fx, rl_cascade, rl_blur, rl_crop, rl_sticker, rl_tools, rl_resize, rl_filter, rl_frame, rl_text, rl_add_sticker, rl_cascade_layout, rl_gpu_layout, rl_cropper_layout, rl_cropresize;
    RecyclerView hl_stickers, hl_background, hl_crop, hl_fx, hl_filters, hl_sticker_category;
    RecyclerView hl_frame;
    TextView tv_title, tv_addtext, tv_original, tv_instagram, tv_cascade_count, tv_cascade_blur, tv_textalignment, tv_textbgcolor, tv_textcolor;
    CropImageView iv_cropimage;
    /**
     * These five arrays run in parallel, one entry per bottom tab in the same order.
     * manageselector finds a tab's index in viewids and uses that index to pick the icon and label
     * to highlight, so adding a tab means adding an entry at the same index in all five.
     */
    int[] icons = new int[]{R.drawable.ic_ratio, R.drawable.ic_tool, R.drawable.ic_sticker, R.drawable.ic_background, R.drawable.ic_crop, R.drawable.ic_blur, R.drawable.ic_cascade, R.drawable.ic_fx, R.drawable.ic_text};
    int[] icons_s = new int[]{R.drawable.ic_ratio_s, R.drawable.ic_tool_s, R.drawable.ic_sticker_s, R.drawable.ic_background_s, R.drawable.ic_crop_s, R.drawable.ic_blur_s, R.drawable.ic_cascade_s, R.drawable.ic_fx_s, R.drawable.ic_text_s};
    int[] textids = new int[]{R.id.tv_ratio, R.id.tv_tools, R.id.tv_stickers, R.id.tv_background, R.id.tv_crop, R.id.tv_blur, R.id.tv_cascade, R.id.tv_fx, R.id.tv_text};
    int[] imageids = new int[]{R.id.iv_ratio, R.id.iv_tools, R.id.iv_stickers, R.id.iv_background, R.id.iv_crop, R.id.iv_blurs, R.id.iv_cascade, R.id.iv_fx, R.id.iv_text};
    int[] viewids = new int[]{R.id.rl_resize, R.id.rl_tools, R.id.rl_stickers, R.id.rl_background, R.id.rl_crop, R.id.rl_blur, R.id.rl_cascade, R.id.rl_fx, R.id.rl_text};
    GestureImageview iv_gestureView;
    /**
     * changedimage is the base that tools, ratio and fx start from. tempImage is whatever setImage
     * last put on screen. Opening most tabs copies tempImage into changedimage, so the next step
     * builds on what is visible.
     */
    Bitmap changedimage, tempImage;
    SeekBar seek_blur, seek_cascade, seek_cascade_blur, seek_filter, seek_alphatext, seek_alphabg;
    GPUImageView iv_gpuimage;
    /**
     * selectedView holds either the id of the selected text view, or the index of the sticker
     * category last opened, or -1 for none. margin, marginValue and lastcount are cascade state
     * that addLayout keeps between calls. counter gives each added sticker and text a fresh view
     * id starting at 1. clipArtCount counts the stickers still on the canvas, for the limit of 15.
     */
    int selectedView, margin = 30, marginValue = 50, clipArtCount, counter, lastcount = 4;
    StickerCatRecycleAdp stickerCatAdapter;
    String[] stickerCatArray;
    Utils utils;
    EditTextDialog editTextDialog;
    private Dialog dialog;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    private NativeAd nativeAd;
    private com.google.android.gms.ads.AdView mAdView;
    AdRequest adRequest;
    ShapeRecycleAdp stickerAdapter;
    BackgroundRecycleAdp backgroundAdapter;
    ColorAdapter colorBgAdapter, colorTextAdapter, colorTextBgAdapter;
    CropRecycleAdp cropAdapter;
    FxRecycleAdp fxAdapter;
    FontAdapter fontAdapter;
    Toast toast;
    /**
     * isclicked is one debounce flag shared by several listeners, so an accepted tap on any of
     * them blocks the others until its timer clears it. fromuser carries the user-touch flag from
     * onProgressChanged to onStopTrackingTouch for the two blur seek bars.
     */
    boolean selectedRatio, fromuser, isclicked;
    /**
     * Handles the bottom tab bar. Each tab toggles: tapping a closed tab opens its menu and
     * records that tab as rl_selected_view, and tapping the open tab closes it and returns the
     * title and icons to the editor state.
     */
    View.OnClickListener onBottomClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e(">>>>>>>>>>>>>>>", ">>>>>>>>>>>>>>>>>>>>>>" + v.getId());
            // Taps within 500 ms of an accepted tap are dropped; the posted runnable clears the
            // flag when the time is up.
            if (!isclicked) {
                isclicked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isclicked = false;
                    }
                }, 500);
                // Any tab tap dismisses an open crop overlay, so leaving crop this way discards
                // the crop.
                if (rl_cropper_layout.getVisibility() == View.VISIBLE) {
                    rl_cropper_layout.setVisibility(View.GONE);
                    setTitle(getString(R.string.editor));
                }

                switch (v.getId()) {
                    case R.id.rl_background:
                        if (rl_selected_view != rl_background) {
                            setTitle(getString(R.string.background), false);
                            selectBottomBack(rl_background, rl_selected_view);
                            selectedSubView = null;
                            manageselector(R.id.rl_background);
                            iv_bg_color.setImageResource(R.drawable.bg_color);
                            if (layoutVisible != null) layoutVisible.setVisibility(View.GONE);
                            // The background layer becomes the visible one and starts with no
                            // image, so a colour or tile picked next shows on an empty layer.
                            layoutVisible = iv_set_background;
                            iv_set_background.setImageBitmap(null);
                            iv_set_background.setVisibility(View.VISIBLE);
                            animatemenu(layout_background, rl_openview, 1);
                            iv_gestureView.setInside();
                        } else {
                            setTitle(getString(R.string.editor), false);
                            manageselector(0);
                            selectBottomBack(null, rl_selected_view);
                            animatemenu(null, rl_openview, 0);
                        }

                        break;
                    case R.id.rl_blur:
                        if (rl_selected_view != rl_blur) {
                            if (layoutVisible != null) {
                                layoutVisible.setVisibility(View.GONE);
                            }
                            setTitle(getString(R.string.blur), false);
                            manageselector(R.id.rl_blur);
                            // Restores the slider to the position saved by the last blur run, so
                            // reopening the tab shows the current radius.
                            seek_blur.setProgress(blurprogressvalue);
                            selectBottomBack(rl_blur, rl_selected_view);
                            animatemenu(layout_blur, rl_openview, 1);
                            iv_gestureView.setInside();
                        } else {
                            manageselector(0);
                            setTitle(getString(R.string.editor), false);
                            selectBottomBack(null, rl_selected_view);
                            animatemenu(null, rl_openview, 0);
                        }
                        break;
                    case R.id.rl_cascade:
                        if (rl_selected_view != rl_cascade) {
                            if (layoutVisible != null) {
                                layoutVisible.setVisibility(View.GONE);
                            }
                            // Cascade draws into its own layer, which becomes the visible one in
                            // place of any earlier layer.
                            layoutVisible = rl_cascade_layout;
                            manageselector(R.id.rl_cascade);
                            seek_cascade_blur.setProgress(blurprogressvalue);
                            tv_cascade_blur.setText("" + blurprogressvalue);
                            // Rebuilds the cascade with the current radius and the last layer
                            // count, so reopening the tab keeps both choices.
                            Bitmap blur = NativeStackBlur.process(backgroundBitmap, blurbitmapvalue);
                            addLayout(lastcount, blur);
                            setTitle(getString(R.string.cascade), false);
                            rl_cascade_layout.setVisibility(View.VISIBLE);
                            selectBottomBack(rl_cascade, rl_selected_view);
                            animatemenu(layout_cascade, rl_openview, 1);
                            iv_gestureView.setInside();
                        } else {
                            setTitle(getString(R.string.editor), false);
                            manageselector(0);
                            selectBottomBack(null, rl_selected_view);
                            animatemenu(null, rl_openview, 0);
                        }
                        break;
                    case R.id.rl_fx:
                        if (rl_selected_view != rl_fx) {
                            // Copies the on-screen image into changedimage. Each effect picked in
                            // this menu is then applied to this base, not stacked on the previous
                            // effect.
                            changedimage = tempImage;
                            // The effect list restarts at the first entry, which fxAdapter's
                            // listener treats as no effect.
                            fxAdapter.setSel(0);
                            manageselector(R.id.rl_fx);
                            hl_fx.scrollToPosition(0);
                            // Shows the close icon, so the user ends this menu with done, which
                            // keeps the effect, or close, which goes through onBackPressed and
                            // shows changedimage again.
                            setTitle(getString(R.string.fx), true);
                            setGPULayout(changedimage);
                            selectBottomBack(rl_fx, rl_selected_view);
                            animatemenu(layout_fx, rl_openview, 1);
                        } else {
                            setTitle(getString(R.string.editor), false);
                            manageselector(0);
                            selectBottomBack(null, rl_selected_view);
                            animatemenu(null, rl_openview, 0);
                        }
                        break;
                    case R.id.rl_crop:
                        if (rl_selected_view != rl_crop) {
                            setTitle(getString(R.string.crop), true);
                            manageselector(R.id.rl_crop);
                            changedimage = tempImage;
                            // setCropLayout shows the crop overlay once layout has run; done then
                            // commits the crop and close drops it.
                            setCropLayout(changedimage);
                            selectBottomBack(rl_crop, rl_selected_view);
                            animatemenu(layout_crop, rl_openview, 1);
                        } else {
                            setTitle(getString(R.string.editor), false);
                            manageselector(0);
                            selectBottomBack(null, rl_selected_view);
                            animatemenu(null, rl_openview, 0);
                        }
                        break;
                    case R.id.rl_text:
                        if (rl_selected_view != rl_text) {
                            setTitle(getString(R.string.text), false);
                            selectedSubView = null;
                            manageselector(R.id.rl_text);
                            resetText();
                            selectBottomBack(rl_text, rl_selected_view);
                            animatemenu(layout_text, rl_openview, 1);
                        } else {
                            setTitle(getString(R.string.editor), false);
                            manageselector(0);
                            selectBottomBack(null, rl_selected_view);
                            animatemenu(null, rl_openview, 0);
                        }
                        break;
                    // The filter tab has no menu. It closes any open menu, passes the current
                    // image through FILTERBITMAP and expects request code 114 in onActivityResult,
                    // which also clears rl_selected_view.
                    case R.id.rl_filter:
                        Log.e("----------->>>", "-------------->>>>>>");
                        rl_selected_view = rl_filter;
                        selectBottomBack(null, rl_selected_view);
                        manageselector(0);
                        animatemenu(null, rl_openview, 0);
                        changedimage = tempImage;
                        FILTERBITMAP = changedimage;
                        startActivityForResult(new Intent(context, FilterActivity.class), 114);
                        break;
                    case R.id.rl_resize:
                        if (rl_selected_view != rl_resize) {
                            setTitle(getString(R.string.ratio), false);
                            manageselector(R.id.rl_resize);
                            changedimage = tempImage;
                            selectBottomBack(rl_resize, rl_selected_view);
                            animatemenu(layout_ratio, rl_openview, 1);
                        } else {
                            manageselector(0);
                            setTitle(getString(R.string.editor), false);
                            selectBottomBack(null, rl_selected_view);
                            animatemenu(null, rl_openview, 0);
                        }
                        break;
                    case R.id.rl_tools:
                        if (rl_selected_view != rl_tools) {
                            setTitle(getString(R.string.tools), false);
                            manageselector(R.id.rl_tools);
                            changedimage = tempImage;
                            selectBottomBack(rl_tools, rl_selected_view);
                            animatemenu(layout_tools, rl_openview, 1);
                        } else {
                            manageselector(0);
                            setTitle(getString(R.string.editor), false);
                            selectBottomBack(null, rl_selected_view);
                            animatemenu(null, rl_openview, 0);
                        }
                        break;
                    case R.id.rl_stickers:
                        if (rl_selected_view != rl_sticker) {
                            // Clears the category highlight and selectedView, so the first
                            // category tapped always loads its sticker list.
                            stickerCatAdapter.setSel(-1);
                            selectedView = -1;
                            manageselector(R.id.rl_stickers);
                            setTitle(getString(R.string.stickers), false);
                            selectBottomBack(rl_sticker, rl_selected_view);
                            animatemenu(layout_stickers, rl_openview, 1);
                        } else {
                            setTitle(getString(R.string.editor), false);
                            manageselector(0);
                            selectBottomBack(null, rl_selected_view);
                            animatemenu(null, rl_openview, 0);
                        }
                        break;
                }
            }
        }
    };
    /**
     * Exactly one of the two ratio buttons is highlighted: both are greyed out first and then the
     * tapped one takes the accent colour. Instagram lays the image out in a square, Original keeps
     * the image's own proportions. Both show changedimage, which the Ratio tab set to the edited
     * picture.
     */
    View.OnClickListener ratioOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps within 1000 ms of an accepted tap are dropped.
            if (!isclicked) {
                isclicked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isclicked = false;
                    }
                }, 1000);
                iv_original.setColorFilter(ContextCompat
                                .getColor(context, R.color.deselect),
                        PorterDuff.Mode.SRC_IN);
                iv_instagram.setColorFilter(
                        ContextCompat.getColor(context,
                                R.color.deselect),
                        PorterDuff.Mode.SRC_IN);

                tv_original.setTextColor(ContextCompat
                        .getColor(context, R.color.deselect));
                tv_instagram.setTextColor(ContextCompat
                        .getColor(context, R.color.deselect));
                switch (v.getId()) {
                    case R.id.ll_instagram:
                        iv_instagram
                                .setColorFilter(
                                        ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                        tv_instagram.setTextColor(ContextCompat
                                .getColor(context, R.color.colorAccent));
                        setLayoutRatio(changedimage, true);
                        break;
                    case R.id.ll_original:
                        iv_original.setColorFilter(ContextCompat
                                        .getColor(context, R.color.colorAccent),
                                PorterDuff.Mode.SRC_IN);

                        tv_original.setTextColor(ContextCompat.getColor(context,
                                R.color.colorAccent));
                        setLayoutRatio(changedimage, false);
                        break;
                }

            }
        }
    };
    /**
     * Size that setLayoutRatio, setGPULayout and setCropLayout last computed for the picture.
     */
    int height, width;
    /**
     * Screen size in pixels, width first; init fills it.
     */
    int[] size = new int[2];
    /**
     * Width that setBottomLayout gives each bottom tab: the screen width divided by 2.5, so about
     * two and a half tabs fit across. A 1080-pixel screen gives 432.
     */
    int tabWidth;
    /**
     * blurbitmapvalue 5 is the blur radius for slider position 0; blurprogressvalue keeps the
     * slider position so the blur and cascade sliders reopen where they were left.
     */
    int brightValue = 50, contrastValue = 50, satuValue = 50, tintvalue = 0, sharpValue = 50, warmthValue = 50, blurValue = 0, highlightValue = 50, minvalue = 20, shadowValue = 100, blurbitmapvalue = 5, blurprogressvalue = 0;
    /**
     * The thirteen name arrays in a fixed order. They are cached in preferences so later launches
     * skip listing the assets.
     */
    ArrayList<String[]> loadeddata;
    FilterAdjuster mFilterAdjuster;
    /**
     * Each filter step rewrites mFilter and mFilterAdjuster. After FilterGroup runs, mFilter holds
     * the whole group.
     */
    GPUImageFilter mFilter;
    GPUImageLookupFilter mLookupFilter;
    /**
     * Asset file names listed by LoadAllData. fxArray and lookupArray are read with the same
     * index, so the two folders are expected to list matching entries.
     */
    String[] LoveStArray, ComicStArray, FunStArray, GlassStArray, TravelStArray, ValentineStArray, backgroundArray, frameArray, fxArray, cropRatioArray, lookupArray, fontArray;
    /**
     * Interstitial ad that onCreate preloads; dismissing it finishes the activity.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Tools menu actions. Fill and inside change how the gesture view places the picture. Flips
     * and rotations replace changedimage with a new bitmap and show it with setImage's reset flag
     * off. There is no debounce here, so each repeated tap applies again.
     */
    View.OnClickListener toolsOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_fill:
                    iv_gestureView.setFill();
                    break;
                case R.id.ll_horizontal:
                    changedimage = flipImage(changedimage, true);
                    setImage(changedimage, false);
                    break;
                case R.id.ll_inside:
                    iv_gestureView.setInside();
                    break;
                case R.id.ll_leftrotate:
                    changedimage = rotateImage(changedimage, false);
                    setImage(changedimage, false);
                    break;
                // Each rotation swaps width and height: a 4000 × 3000 picture becomes 3000 × 4000.
                case R.id.ll_rightrotate:
                    changedimage = rotateImage(changedimage, true);
                    setImage(changedimage, false);
                    break;
                case R.id.ll_vertical:
                    changedimage = flipImage(changedimage, false);
                    setImage(changedimage, false);
                    break;

            }
        }
    };
    /**
     * Background menu. The colour button toggles the colour list, and the gallery button starts a
     * pick whose result arrives as request code 24.
     */
    View.OnClickListener backgroundOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isclicked) {
                isclicked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isclicked = false;
                    }
                }, 1000);
                // Read before the switch, so a second tap on the colour button fades out whichever
                // panel is up.
                View visible = getSubViewVisible();
                iv_bg_color.setImageResource(R.drawable.bg_color);
                switch (v.getId()) {
                    case R.id.iv_bg_color:
                        if (selectedSubView != iv_bg_color) {
                            selectedSubView = iv_bg_color;
                            iv_bg_color.setImageResource(R.drawable.bg_color);
                            alphaAnimation(hl_bg_color);
                        } else {
                            selectedSubView = null;
                            alphaanimationreverse(visible);
                        }

                        break;
                    case R.id.iv_bg_gallery:
                        aisCommon.getImageFromGallery(24);
                        break;
                }
            }
        }
    };
    /**
     * Text menu buttons. Add-text opens the font list. The colour, background colour and alignment
     * panels need a selected text view and show a toast otherwise. Opening a panel greys the other
     * buttons through resetText and fades out the panel already visible.
     */
    View.OnClickListener textOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isclicked) {
                isclicked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isclicked = false;
                    }
                }, 1000);
                View visibleview = getSubViewVisible();
                // Set before the switch, so the back level is 2 even when the tap only ends in a
                // toast.
                onBack = 2;
                switch (v.getId()) {
                    case R.id.ll_addtext:
                        if (selectedSubView != hl_font) {
                            resetText();
                            alphaanimationreverse(visibleview);
                            selectedSubView = hl_font;
                            iv_addtext.setColorFilter(
                                    ContextCompat.getColor(context, R.color.colorAccent),
                                    PorterDuff.Mode.SRC_IN);
                            tv_addtext.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                            alphaAnimation(hl_font);
                            rl_opensubview = hl_font;
                        }
                        break;
                    case R.id.ll_textcolor:
                        // findViewById returns null for -1 and instanceof rejects null, so having
                        // no selection counts as no text.
                        if (!(findViewById(selectedView) instanceof TextArtView)) {
                            displayToast(getString(R.string.textvalidation));
                            return;
                        }
                        if (selectedSubView != layout_textcolor) {
                            resetText();
                            alphaanimationreverse(visibleview);
                            selectedSubView = layout_textcolor;
                            iv_textcolor.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                            tv_textcolor.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                            alphaAnimation(layout_textcolor);
                            rl_opensubview = layout_textcolor;
                        }
                        break;
                    case R.id.ll_textbgcolor:
                        if (findViewById(selectedView) instanceof TextArtView) {
                            if (selectedSubView != layout_textbgcolor) {
                                resetText();
                                alphaanimationreverse(visibleview);
                                iv_textbgcolor.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                                tv_textbgcolor.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                selectedSubView = layout_textbgcolor;
                                alphaAnimation(layout_textbgcolor);
                                rl_opensubview = layout_textbgcolor;
                            }
                        } else {
                            displayToast("Text Not Selected.");
                            return;
                        }
                        break;
                    case R.id.ll_textalignment:
                        if (findViewById(selectedView) instanceof TextArtView) {
                            if (selectedSubView != ll_alignment_layout) {
                                resetText();
                                alphaanimationreverse(visibleview);
                                iv_textalignment.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent),
                                        PorterDuff.Mode.SRC_IN);
                                tv_textalignment.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                selectedSubView = ll_alignment_layout;
                                alphaAnimation(ll_alignment_layout);
                                rl_opensubview = ll_alignment_layout;
                            }
                        } else {
                            displayToast("Text Not Selected.");
                            return;
                        }
                        break;
                }
            }
        }
    };
    int onBack;
    /**
     * Palette shared by the background colour list and both text colour lists. The tapped position
     * indexes straight into this array, so the colour adapters are built from it.
     */
    int[] colors = {-3323318, -3381658, -4432552, -44215, -172461, -164754, -148300, -37302, -24439, -1409443, -4954291,
            -5936817, -35528, -32951, -2255755, -32189, -23436, -6323856, -3304075, -1061448, -2717095, -2184568,
            -350356, -12373, -17016, -140875, -23741, -1057851, -18861, -1587561, -7702179, -333899, -12472, -202621,
            -989039, -1250626, -4540308, -103, -3808380, -5051299, -7886485, -5708640, -14812908, -8978566, -9589119,
            -6298945, -14898056, -12865393, -14888030, -15237011, -15368072, -14692661, -12498356, -15098179, -14898743,
            -6631701, -15054730, -15108910, -13931324, -14715394, -3813146, -5195834, -10651957, -6115888, -6841686,
            -5394986, -9214275, -9157944, -8891991, -6454854, -7180626, -3300130, -7384931, -3971899, -232195, -7453307,
            -57906, -1660713, -4176753, -9547424, -2276206, -48220, -629585, -17191, -568428, -21812, -1890965, -141340,
            -3524761, -2204285, -556895, -3655590, -1171379, -46740, -1075030, -234363, -251833, -25686, -3456684,
            -1184275, -3291710, -6975092, -14474461};

    /**
     * Highlights the tab whose view id equals id and resets all the others. Passing 0 resets every
     * tab, since no view id is 0.
     */
    private void manageselector(int id) {
        for (int i = 0; i < viewids.length; i++) {
            if (id == viewids[i]) {
                ((ImageView) findViewById(imageids[i])).setImageResource(icons_s[i]);
                ((TextView) findViewById(textids[i])).setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                ((ImageView) findViewById(imageids[i])).setImageResource(icons[i]);
                ((TextView) findViewById(textids[i])).setTextColor(ContextCompat.getColor(context, R.color.deselect));
            }
        }
    }

    /**
     * Can be called from any thread, because the work is posted to the UI thread. The previous
     * toast is cancelled first, so quick messages replace each other instead of queueing.
     */
    public void displayToast(final String str) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast != null)
                    toast.cancel();
                View view = getLayoutInflater().inflate(R.layout.layout_toast, null);
                TextView text = view.findViewById(R.id.texttoast);
                text.setText(str);
                toast = new Toast(getApplicationContext());
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * showClose swaps the back arrow for the close icon. Fx and crop pass true because those menus
     * end with done or close.
     */
    private void setTitle(String text, boolean showClose) {
        tv_title.setText(text);
        if (showClose) {
            iv_back.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Slides exitdown out and enter in, and makes enter the open menu. A sub-panel open at back
     * level 2 is faded out first. backState then becomes the new back level: 1 when a menu opens
     * and 0 when all menus close.
     */
    public void animatemenu(View enter, View exitdown, int backState) {
        if (onBack == 2) {
            animatesubcatmenu(null, rl_opensubview, 1);
        }
        onBack = backState;
        if (exitdown != null) {
            Animation animbottomdown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomdown);
            exitdown.startAnimation(animbottomdown);
            exitdown.setVisibility(View.GONE);
        }
        rl_openview = enter;
        if (enter != null) {
            enter.setVisibility(View.VISIBLE);
            Animation animdowntop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomup);
            enter.startAnimation(animdowntop);
        }
    }

    /**
     * Fades exitdown out and enter in, and records enter as both the open sub-panel and the
     * selected one. animatemenu calls it with no enter to clear a sub-panel.
     */
    public void animatesubcatmenu(View enter, View exitdown, int backState) {
        onBack = backState;
        if (exitdown != null) {
            alphaanimationreverse(exitdown);
        }
        rl_opensubview = enter;
        selectedSubView = enter;
        if (enter != null) {
            alphaAnimation(enter);
        }
    }

    /**
     * Fades view in over 500 ms and marks it as the open sub-panel, setting onBack to 2 so that
     * back closes it first.
     */
    public void alphaAnimation(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(500);
            animationSet.addAnimation(fadeIn);
            view.startAnimation(animationSet);
            rl_opensubview = view;
            onBack = 2;
        }
    }

    /**
     * Fades view out over 500 ms, hides it at once and drops the back level to 1, the menu level.
     */
    public void alphaanimationreverse(View view) {
        if (view != null) {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500);
            view.startAnimation(fadeOut);
            view.setVisibility(View.GONE);
            onBack = 1;
            selectedSubView = null;
        }
    }

    /**
     * Only records selected as the open tab; the toggle checks in onBottomClickListner compare
     * against it.
     */
    private void selectBottomBack(View selected, View previous) {
        rl_selected_view = selected;
    }


    /**
     * preScale(-1, 1) mirrors left to right and preScale(1, -1) mirrors top to bottom.
     * createBitmap applies the matrix to the whole bitmap and returns a new one.
     */
    private Bitmap flipImage(Bitmap b, boolean xDirection) {
        Matrix matrix = new Matrix();

        if (xDirection) {
            matrix.preScale(-1, 1);
        } else {
            matrix.preScale(1, -1);
        }

        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }

    /**
     * Turns the bitmap a quarter turn: clockwise for 90 and anticlockwise for -90. createBitmap
     * sizes the result to the rotated bounds.
     */
    private Bitmap rotateImage(Bitmap b, boolean rightClockWise) {
        Matrix matrix = new Matrix();

        if (rightClockWise) {
            matrix.postRotate(90);
        } else {
            matrix.postRotate(-90);
        }

        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }


    /**
     * Turns the status bar white on Lollipop and later, starts the banner and interstitial loads,
     * then sets up the screen in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.white));
        }

        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        loadInterstitialAd();
        init();
    }


    /**
     * Back works by level. At 0 it asks before discarding edits, at 1 it closes the open menu, and
     * at 2 it closes the open sub-panel, runs disableAll and clears the sticker category
     * highlight.
     */
    @Override
    public void onBackPressed() {
        if (onBack == 0) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.alert))
                    .setMessage(getString(R.string.discardchanges))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .create().show();
        } else if (onBack == 1) {
            // Closing crop drops the overlay. Closing fx shows changedimage again, which discards
            // the effect preview that setGPU put on screen.
            if (rl_cropper_layout.getVisibility() == View.VISIBLE)
                rl_cropper_layout.setVisibility(View.GONE);
            else if (layout_fx.getVisibility() == View.VISIBLE) {
                setImage(changedimage, false);
            }
            setTitle(getString(R.string.editor), false);
            animatemenu(null, rl_openview, 0);
            selectBottomBack(null, rl_selected_view);
            manageselector(0);
        } else if (onBack == 2) {
            alphaanimationreverse(rl_opensubview);
            resetText();
            disableAll();
            stickerCatAdapter.setSel(-1);
            rl_opensubview = null;
            iv_bg_color.setImageResource(R.drawable.bg_color);
        }
    }

    /**
     * Looks up the views, attaches listeners, loads the picture and starts LoadAllData. The
     * adapters and asset lists are filled only when that task finishes.
     */
    private void init() {
        FrameImageView = findViewById(R.id.iv_set_frame);
        size = aisCommon.getScreenSizeInPixels();
        tabWidth = (int) (size[0] / 2.5f);
        loadeddata = new ArrayList<>();
        main_layout = findViewById(R.id.main_layout);
        resize_layout = findViewById(R.id.resize_layout);
        rl_resize = findViewById(R.id.rl_resize);
        rl_tools = findViewById(R.id.rl_tools);
        rl_sticker = findViewById(R.id.rl_stickers);
        rl_background = findViewById(R.id.rl_background);
        rl_crop = findViewById(R.id.rl_crop);
        rl_blur = findViewById(R.id.rl_blur);
        rl_cascade = findViewById(R.id.rl_cascade);
        rl_fx = findViewById(R.id.rl_fx);
        rl_text = findViewById(R.id.rl_text);
        rl_filter = findViewById(R.id.rl_filter);


        rl_add_sticker = findViewById(R.id.rl_add_sticker);
        rl_cascade_layout = findViewById(R.id.rl_cascade_layout);
        rl_gpu_layout = findViewById(R.id.rl_gpu_layout);
        rl_cropper_layout = findViewById(R.id.rl_cropper_layout);
        rl_cropresize = findViewById(R.id.rl_cropresize);
        layout_ratio = findViewById(R.id.layout_ratio);
        layout_tools = findViewById(R.id.layout_tools);
        layout_stickers = findViewById(R.id.layout_stickers);
        layout_background = findViewById(R.id.layout_background);
        layout_crop = findViewById(R.id.layout_crop);
        layout_blur = findViewById(R.id.layout_blur);
        layout_cascade = findViewById(R.id.layout_cascade);
        layout_fx = findViewById(R.id.layout_fx);
        layout_text = findViewById(R.id.layout_text);
        layout_filter = findViewById(R.id.layout_filter);


        ll_original = findViewById(R.id.ll_original);
        ll_instagram = findViewById(R.id.ll_instagram);
        ll_leftrotate = findViewById(R.id.ll_leftrotate);
        ll_rightrotate = findViewById(R.id.ll_rightrotate);
        ll_horizontal = findViewById(R.id.ll_horizontal);
        ll_vertical = findViewById(R.id.ll_vertical);
        ll_inside = findViewById(R.id.ll_inside);
        ll_fill = findViewById(R.id.ll_fill);

        ll_addtext = findViewById(R.id.ll_addtext);
        ll_textcolor = findViewById(R.id.ll_textcolor);
        ll_textbgcolor = findViewById(R.id.ll_textbgcolor);
        ll_textalignment = findViewById(R.id.ll_textalignment);
        ll_alignment_layout = findViewById(R.id.ll_alignment_layout);
        layout_textbgcolor = findViewById(R.id.layout_textbgcolor);
        layout_textcolor = findViewById(R.id.layout_textcolor);
        ll_aligncenter = findViewById(R.id.ll_aligncenter);
        ll_alignleft = findViewById(R.id.ll_alignleft);
        ll_alignright = findViewById(R.id.ll_alignright);

        tv_original = findViewById(R.id.tv_original);
        tv_instagram = findViewById(R.id.tv_instagram);

        tv_title = findViewById(R.id.tv_title);
        tv_cascade_count = findViewById(R.id.tv_cascade_count);
        tv_cascade_blur = findViewById(R.id.tv_cascade_blur);
        tv_addtext = findViewById(R.id.tv_addtext);
        tv_textcolor = findViewById(R.id.tv_textcolor);
        tv_textbgcolor = findViewById(R.id.tv_textbgcolor);
        tv_textalignment = findViewById(R.id.tv_textalignment);
        iv_blur = findViewById(R.id.iv_blur);

        iv_original = findViewById(R.id.iv_original);
        iv_instagram = findViewById(R.id.iv_instagram);
        iv_gestureView = findViewById(R.id.iv_gestureView);
        iv_gpuimage = findViewById(R.id.iv_gpuimage);
        iv_bg_color = findViewById(R.id.iv_bg_color);
        iv_bg_gallery = findViewById(R.id.iv_bg_gallery);
        iv_set_background = findViewById(R.id.iv_set_background);
        iv_back = findViewById(R.id.iv_back);
        iv_close = findViewById(R.id.iv_close);
        iv_done = findViewById(R.id.iv_done);
        iv_addtext = findViewById(R.id.iv_addtext);
        iv_cropimage = findViewById(R.id.iv_cropview);

        iv_textcolor = findViewById(R.id.iv_textcolor);
        iv_textbgcolor = findViewById(R.id.iv_textbgcolor);
        iv_textalignment = findViewById(R.id.iv_textalignment);
        iv_reset = findViewById(R.id.iv_reset);
        seek_cascade = findViewById(R.id.seek_cascade);
        seek_cascade_blur = findViewById(R.id.seek_cascade_blur);
        seek_blur = findViewById(R.id.seek_blur);
        seek_filter = findViewById(R.id.seek_filter);
        seek_alphatext = findViewById(R.id.seek_alphatext);
        seek_alphabg = findViewById(R.id.seek_alphabg);

        rl_resize.setOnClickListener(onBottomClickListner);
        rl_tools.setOnClickListener(onBottomClickListner);
        rl_sticker.setOnClickListener(onBottomClickListner);
        rl_background.setOnClickListener(onBottomClickListner);
        rl_crop.setOnClickListener(onBottomClickListner);
        rl_blur.setOnClickListener(onBottomClickListner);
        rl_cascade.setOnClickListener(onBottomClickListner);
        rl_fx.setOnClickListener(onBottomClickListner);
        rl_text.setOnClickListener(onBottomClickListner);
        rl_filter.setOnClickListener(onBottomClickListner);

        ll_original.setOnClickListener(ratioOnClickListner);
        ll_instagram.setOnClickListener(ratioOnClickListner);
        ll_leftrotate.setOnClickListener(toolsOnClickListner);
        ll_rightrotate.setOnClickListener(toolsOnClickListner);
        ll_horizontal.setOnClickListener(toolsOnClickListner);
        ll_vertical.setOnClickListener(toolsOnClickListner);
        ll_inside.setOnClickListener(toolsOnClickListner);
        ll_fill.setOnClickListener(toolsOnClickListner);

        iv_bg_color.setOnClickListener(backgroundOnClickListner);
        iv_bg_gallery.setOnClickListener(backgroundOnClickListner);

        ll_addtext.setOnClickListener(textOnClickListner);
        ll_textcolor.setOnClickListener(textOnClickListner);
        ll_textbgcolor.setOnClickListener(textOnClickListner);
        ll_textalignment.setOnClickListener(textOnClickListner);
        ll_alignright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (findViewById(selectedView) instanceof TextArtView) {
                    TextArtView tav = findViewById(selectedView);
                    tav.setTextGrevity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }
        });
        ll_alignleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (findViewById(selectedView) instanceof TextArtView) {
                    TextArtView tav = findViewById(selectedView);
                    tav.setTextGrevity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });
        ll_aligncenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (findViewById(selectedView) instanceof TextArtView) {
                    TextArtView tav = findViewById(selectedView);
                    tav.setTextGrevity(Gravity.CENTER);
                }
            }
        });


        hl_stickers = findViewById(R.id.hl_stickers);
        hl_background = findViewById(R.id.hl_background);
        hl_bg_color = findViewById(R.id.hl_bg_color);
        hl_fx = findViewById(R.id.hl_fx);
        hl_font = findViewById(R.id.hl_font);
        hl_sticker_category = findViewById(R.id.hl_sticker_category);
        hl_textcolor = findViewById(R.id.hl_textcolor);
        hl_textbgcolor = findViewById(R.id.hl_textbgcolor);
        hl_crop = findViewById(R.id.hl_crop);
        hl_filters = findViewById(R.id.hl_filters);

        String image = getIntent().getStringExtra("imageuri");
        Log.e("------>>>>>", "TESTER========>>>>>>>>>>>>>>>>>" + image);
        imageLoader.getInstance()
                .clearMemoryCache();
        imageLoader.getInstance()
                .clearDiskCache();
        if (image.contains("content")) {
            origBitmap = imageLoader.loadImageSync(image, options);
        } else if (image.contains("file://")) {
            origBitmap = imageLoader.loadImageSync(image, options);
        } else
            origBitmap = imageLoader.loadImageSync("file://" + image, options);

        // All three start as the same bitmap; later edits assign new bitmaps to changedimage and
        // tempImage.
        backgroundBitmap = origBitmap;
        changedimage = origBitmap;

        LoadAllData loadAllData = new LoadAllData();
        loadAllData.execute();
        // Touching the canvas or its parent runs disableAll to clear the selection. Returning
        // false lets the touch go on to other handlers.
        resize_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                disableAll();
                return false;
            }
        });
        main_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                disableAll();
                return false;
            }
        });

        iv_gestureView.onDoubleTapListner(new GestureImageview.onDoubleTap() {
            @Override
            public void getDoubleTapEvent() {
            }

            @Override
            public void gettouchEvent() {
                disableAll();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // What done does depends on what is open. With fx open it keeps the effect already on
        // screen and closes the menu. With the crop overlay it shows the cropped image with a
        // reset and goes back one level. Otherwise it saves.
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTitle(getString(R.string.editor), false);
                if (layout_fx.getVisibility() == View.VISIBLE) {
                    animatemenu(null, rl_openview, 0);
                    selectBottomBack(null, rl_selected_view);
                } else if (rl_cropper_layout.getVisibility() == View.VISIBLE) {
                    rl_cropper_layout.setVisibility(View.GONE);
                    selectBottomBack(null, rl_selected_view);
                    setImage(iv_cropimage.getCroppedImage(), true);
                    onBackPressed();
                } else {
                    disableAll();
                    SaveImage saveImage = new SaveImage();
                    saveImage.execute();
                }
            }
        });
        // Close hides the crop overlay before calling onBackPressed, so back either takes the fx
        // branch or just closes the menu; in both cases the pending edit is dropped.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTitle(getString(R.string.editor), false);
                rl_cropper_layout.setVisibility(View.GONE);
                onBackPressed();
            }
        });

        // The colour lists apply colors[i] only when a text view is selected.
        hl_textcolor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (findViewById(selectedView) instanceof TextArtView) {
                    TextArtView tav = findViewById(selectedView);
                    tav.setTextColor(colors[i]);
                }
            }
        });
        hl_textbgcolor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (findViewById(selectedView) instanceof TextArtView) {
                    TextArtView tav = findViewById(selectedView);
                    tav.setBackColor(colors[i]);
                }
            }
        });


        // With a text view selected, a font tap changes its font. Otherwise it opens an empty edit
        // dialog and adds a new text built from that font name. AddTextArt makes the new view the
        // selected one, so the dialog's result goes to it.
        hl_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (findViewById(selectedView) instanceof TextArtView) {
                    TextArtView tav = findViewById(selectedView);
                    tav.setFontFromAssets(fontArray[i]);
                } else {
                    showEditTextDialog("");
                    AddTextArt(JSONResponse.getDefaultTextArt(fontArray[i]));
                }
            }
        });


        // Picking a colour clears any tiled background selection, which keeps colour and tile
        // exclusive in the lists.
        hl_bg_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                colorBgAdapter.setSel(i);
                if (backgroundAdapter.getSel() != -1)
                    backgroundAdapter.setSel(-1);
                iv_set_background.setBackgroundColor(colors[i]);
            }
        });


        // Only a drag the user made starts a blur, and only when the finger lifts, so one blur
        // runs per drag instead of one per step.
        seek_blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                 @Override
                                                 public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                                                     fromuser = fromUser;
                                                 }

                                                 @Override
                                                 public void onStartTrackingTouch(SeekBar seekBar) {

                                                 }

                                                 @Override
                                                 public void onStopTrackingTouch(SeekBar seekBar) {
                                                     if (fromuser) {
                                                         fromuser = false;
                                                         new blurBitmap().execute();
                                                     }
                                                 }
                                             }

        );
        // Unlike the blur bars, this bar rebuilds the cascade on every user step. The label shows
        // i + 1 because progress 0 already draws one layer.
        seek_cascade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                                    @Override
                                                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromuser) {
                                                        if (fromuser) {

                                                            Bitmap blur = NativeStackBlur.process(backgroundBitmap, blurbitmapvalue);
                                                            addLayout(i, blur);
                                                            tv_cascade_count.setText("" + (i + 1));
                                                        }
                                                    }

                                                    @Override
                                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                                    }

                                                    @Override
                                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                                    }
                                                }
        );

        // Same touch-then-release pattern as seek_blur, here starting blurCascadeBitmap.
        seek_cascade_blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                fromuser = fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (fromuser) {
                    fromuser = false;
                    new blurCascadeBitmap().execute();
                }
            }
        });
        // Both alpha bars change only the selected text, and only for user drags; the progress
        // value is passed to the text view unchanged.
        seek_alphabg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromuser) {
                if (findViewById(selectedView) instanceof TextArtView) {
                    if (fromuser) {
                        TextArtView tav = findViewById(selectedView);
                        tav.setBackAlpha(i);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_alphatext.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromuser) {
                if (findViewById(selectedView) instanceof TextArtView) {
                    if (fromuser) {
                        TextArtView tav = findViewById(selectedView);
                        tav.setTextAlpha(i);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The dialog is built once here and reused by showEditTextDialog for every text edit.
        defineEditTextDialog();

    }

    /**
     * The placeholder text of a fresh text view opens as an empty field, so the user types from
     * blank.
     */
    private void showEditTextDialog(String text) {
        if (text.equals(getString(R.string.txt_double_tap_to_edit))) {
            editTextDialog.setText("");
        } else {
            editTextDialog.setText(text);
        }
        editTextDialog.show();
    }

    /**
     * Greys all four text buttons; callers then highlight the one they just opened.
     */
    private void resetText() {
        iv_addtext.setColorFilter(ContextCompat
                .getColor(context, R.color.deselect), PorterDuff.Mode.SRC_IN);
        iv_textcolor.setColorFilter(ContextCompat
                .getColor(context, R.color.deselect), PorterDuff.Mode.SRC_IN);
        iv_textbgcolor.setColorFilter(ContextCompat
                .getColor(context, R.color.deselect), PorterDuff.Mode.SRC_IN);
        iv_textalignment.setColorFilter(ContextCompat
                .getColor(context, R.color.deselect), PorterDuff.Mode.SRC_IN);

        tv_addtext.setTextColor(ContextCompat
                .getColor(context, R.color.deselect));
        tv_textcolor.setTextColor(ContextCompat
                .getColor(context, R.color.deselect));
        tv_textbgcolor.setTextColor(ContextCompat
                .getColor(context, R.color.deselect));
        tv_textalignment.setTextColor(ContextCompat
                .getColor(context, R.color.deselect));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sets bmp as a background on setView, tiled in both directions. A null bmp clears
     * iv_set_background's background instead. Versions older than Jelly Bean use
     * setBackgroundDrawable.
     */
    private void setBackground(Bitmap bmp, View setView) {
        int sdk = Build.VERSION.SDK_INT;
        if (bmp != null) {
            BitmapDrawable d = (BitmapDrawable) aisCommon.getDrawableFromBitmap(bmp);
            d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                setView.setBackgroundDrawable(d);
            } else {
                setView.setBackground(d);
            }
        } else {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                iv_set_background.setBackgroundDrawable(null);
            } else {
                iv_set_background.setBackground(null);
            }
        }
    }

    /**
     * Scales frameBitmap to the canvas size and shows it on the frame overlay. resize_layout must
     * already have a non-zero size, because createBitmap rejects a zero width or height. A null
     * frame leaves the overlay as it is.
     */
    public void setFrame(Bitmap frameBitmap) {
        if (frameBitmap != null) {
            Bitmap mutableBitmap = Bitmap.createBitmap(resize_layout.getWidth(), resize_layout.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(mutableBitmap);
            Bitmap bitmap = Bitmap.createScaledBitmap(frameBitmap, resize_layout.getWidth(), resize_layout.getHeight(), false);
            c.drawBitmap(bitmap, 0, 0, null);
            FrameImageView.setImageBitmap(mutableBitmap);
            FrameImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the chosen base, changedimage or tempImage, then draws frameBitmap scaled to that base
     * at alpha 70 of 255, about 27 percent, and shows the blend. Both base bitmaps are left as
     * they are.
     */
    public void setAlphaOverlay(Bitmap frameBitmap, boolean usetempBitmap) {
        if (frameBitmap != null) {
            if (!usetempBitmap) {
                Bitmap mutableBitmap = Bitmap.createBitmap(changedimage.getWidth(), changedimage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(mutableBitmap);
                Bitmap bitmap = Bitmap.createScaledBitmap(frameBitmap, changedimage.getWidth(), changedimage.getHeight(), false);
                c.drawBitmap(changedimage, 0, 0, null);
                Paint paint = new Paint();
                paint.setAlpha(70);
                c.drawBitmap(bitmap, 0, 0, paint);
                setImage(mutableBitmap, false);
            } else {
                Bitmap mutableBitmap = Bitmap.createBitmap(tempImage.getWidth(), tempImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(mutableBitmap);
                Bitmap bitmap = Bitmap.createScaledBitmap(frameBitmap, tempImage.getWidth(), tempImage.getHeight(), false);
                c.drawBitmap(tempImage, 0, 0, null);
                Paint paint = new Paint();
                paint.setAlpha(70);
                c.drawBitmap(bitmap, 0, 0, paint);
                setImage(mutableBitmap, false);
            }
        }
    }


    /**
     * Copies the captured GPU output into a new bitmap at changedimage's size, so the effect
     * result matches the picture's resolution rather than the GPU view's, and then shows it.
     */
    public void setGPU(Bitmap gpuBitmap) {
        Bitmap mutableBitmap = Bitmap.createBitmap(changedimage.getWidth(), changedimage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mutableBitmap);
        Bitmap gpuImage = Bitmap.createScaledBitmap(gpuBitmap, changedimage.getWidth(), changedimage.getHeight(), false);
        c.drawBitmap(gpuImage, 0, 0, null);
        setImage(mutableBitmap, false);
    }

    /**
     * Gives each tab the width computed in init.
     */
    private void setBottomLayout() {
        rl_resize.getLayoutParams().width = tabWidth;
        rl_tools.getLayoutParams().width = tabWidth;
        rl_sticker.getLayoutParams().width = tabWidth;
        rl_background.getLayoutParams().width = tabWidth;
        rl_crop.getLayoutParams().width = tabWidth;
        rl_blur.getLayoutParams().width = tabWidth;
        rl_cascade.getLayoutParams().width = tabWidth;
        rl_frame.getLayoutParams().width = tabWidth;
        rl_fx.getLayoutParams().width = tabWidth;
        rl_text.getLayoutParams().width = tabWidth;
        rl_filter.getLayoutParams().width = tabWidth;
    }

    /**
     * Posted to main_layout so that its size is known when the code runs. Square mode makes the
     * canvas main_layout's width on both sides, and original mode fits the picture inside
     * main_layout. Either way the picture is shown and Utils is rebuilt with the root and canvas
     * sizes; new ClipArt and TextArtView instances are created with it.
     */
    private void setLayoutRatio(final Bitmap bitmap, final boolean isLayoutSquare) {
        main_layout.post(new Runnable() {
            @Override
            public void run() {
                selectedRatio = isLayoutSquare;
                if (isLayoutSquare) {
                    width = main_layout.getWidth();
                    height = main_layout.getWidth();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resize_layout.setLayoutParams(lp);
                    resize_layout.invalidate();

                } else {
                    // Original mode needs the bitmap's proportions, so a null bitmap stops here
                    // and nothing is shown.
                    if (bitmap == null) {
                        return;
                    }
                    // Calculate dimensions for sub resize layout based on image
                    // dimensions.
                    float rootRatio = (float) main_layout.getWidth() / main_layout.getHeight();
                    final float imgRatio = (float) bitmap.getWidth() / bitmap.getHeight();

                    // The side that limits the fit wins. For example, take main_layout at 1080 ×
                    // 1600 (ratio 0.675) and a 4000 × 3000 picture (ratio 1.33). The root is
                    // narrower, so width is 1080 and height is 1080 × 3000 / 4000 = 810.
                    if (rootRatio > imgRatio) {
                        height = main_layout.getHeight();
                        width = height * bitmap.getWidth() / bitmap.getHeight();
                    } else {
                        width = main_layout.getWidth();
                        height = width * bitmap.getHeight() / bitmap.getWidth();
                    }

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resize_layout.setLayoutParams(lp);
                    resize_layout.invalidate();

                    // The GPU view gets the same box, so effects preview at the canvas size.
                    rl_gpu_layout.setLayoutParams(lp);
                    rl_gpu_layout.invalidate();
                }
                setImage(bitmap, true);
                // The GPU view also receives the picture, so the fx menu starts from it.
                setgpuimage(bitmap);
                utils = Utils.getInstance(context, new int[]{main_layout.getWidth(), main_layout.getHeight()}, new int[]{resize_layout.getWidth(), resize_layout.getHeight()});

            }
        });
    }

    /**
     * Same fit as setLayoutRatio's original mode, applied only to the GPU view and run at once
     * instead of posted. A null bitmap is ignored.
     */
    private void setGPULayout(Bitmap bitmap) {
        if (bitmap != null) {
            float rootRatio = (float) main_layout.getWidth() / main_layout.getHeight();
            final float imgRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            if (rootRatio > imgRatio) {
                height = main_layout.getHeight();
                width = height * bitmap.getWidth() / bitmap.getHeight();
            } else {
                width = main_layout.getWidth();
                height = width * bitmap.getHeight() / bitmap.getWidth();
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rl_gpu_layout.setLayoutParams(lp);
            rl_gpu_layout.invalidate();
            iv_gpuimage.setImage(bitmap);
        }
    }

    /**
     * Fits the picture with the same rule, scales a copy to that size and shows it in the crop
     * view on top of everything. The crop view holds this scaled copy, so getCroppedImage in the
     * done handler works on the display-sized copy.
     */
    private void setCropLayout(final Bitmap bitmap) {
        if (bitmap != null)
            main_layout.post(new Runnable() {
                @Override
                public void run() {
                    float rootRatio = (float) main_layout.getWidth() / main_layout.getHeight();
                    final float imgRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                    if (rootRatio > imgRatio) {
                        height = main_layout.getHeight();
                        width = height * bitmap.getWidth() / bitmap.getHeight();
                    } else {
                        width = main_layout.getWidth();
                        height = width * bitmap.getHeight() / bitmap.getWidth();
                    }
                    Bitmap scaledbitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rl_cropresize.setLayoutParams(lp);
                    iv_cropimage.setImageBitmap(scaledbitmap);
                    rl_cropper_layout.setVisibility(View.VISIBLE);
                    rl_cropper_layout.bringToFront();
                }
            });
    }

    public void setgpuimage(Bitmap bitmap) {
        iv_gpuimage.setImage(bitmap);
    }

    /**
     * Every image shown in the gesture view passes through here, so tempImage always matches the
     * screen.
     */
    private void setImage(Bitmap bitmap, boolean isNeedtoReset) {
        iv_gestureView.setImageBitmap(bitmap, isNeedtoReset);
        tempImage = bitmap;
    }

    /**
     * Returns the first visible sub-panel in this order, or null if none is visible. Callers fade
     * it out before opening another.
     */
    public View getSubViewVisible() {

        if (hl_font.getVisibility() == View.VISIBLE) {

            return hl_font;
        } else if (layout_textcolor.getVisibility() == View.VISIBLE) {

            return layout_textcolor;
        } else if (layout_textbgcolor.getVisibility() == View.VISIBLE) {

            return layout_textbgcolor;
        } else if (ll_alignment_layout.getVisibility() == View.VISIBLE) {

            return ll_alignment_layout;
        } else if (hl_bg_color.getVisibility() == View.VISIBLE) {

            return hl_bg_color;
        } else return null;
    }

    // Stacks count + 1 inset copies of the bitmap for the cascade effect.
    public void addLayout(int count, Bitmap bitmap) {
        // Old layers are removed first, so each call draws from scratch.
        rl_cascade_layout.removeAllViews();
        lastcount = count;
        // Counts 0 to 4 set the start margin, and counts 2 to 4 also set the step; any other value
        // keeps both from the previous call. Count 2 starts at 40 and steps by 60, giving layers
        // inset by 40, 100 and 160 pixels. Counts 0 and 1 leave marginValue as the last call set
        // it.
        switch (count) {
            case 0:
                margin = 50;
                break;
            case 1:
                margin = 60;
                break;
            case 2:
                margin = 40;
                marginValue = 60;
                break;
            case 3:
                margin = 35;
                marginValue = 55;
                break;
            case 4:
                margin = 30;
                marginValue = 40;
                break;
        }
        // The same bitmap also fills the background layer behind the stacked copies.
        iv_set_background.setImageBitmap(bitmap);

        for (int i = 0; i < count + 1; i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(margin, margin, margin, margin);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ImageView img = new ImageView(context);
            img.setImageBitmap(bitmap);
            img.setLayoutParams(layoutParams);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rl_cascade_layout.addView(img);
            margin += marginValue;
        }
    }

    /**
     * Only successful results are handled, but rl_selected_view is cleared on every return, so no
     * tab counts as open afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // background image picked from the gallery
                case 24:
                    Uri uri = data.getData();
                    Bitmap bmp;
                    // Content URIs load as they are; anything else gets the file scheme in front.
                    if (uri.toString().contains("content")) {
                        bmp = imageLoader.loadImageSync(uri.toString(), options);

                    } else {
                        bmp = imageLoader.loadImageSync("file://" + uri.toString(), options);
                    }
                    // The picked image becomes the blur source. It is blurred at the current
                    // radius and fills both the blur view and the background layer, then a click
                    // on the blur tab opens the blur menu.
                    if (bmp != null) {
                        backgroundBitmap = bmp;
                        bmp = NativeStackBlur.process(backgroundBitmap, blurbitmapvalue);
                        iv_blur.setImageBitmap(bmp);
                        iv_set_background.setImageBitmap(bmp);
                        rl_blur.performClick();
                    }
                    break;
                // returned from FilterActivity with FILTERBITMAP updated
                case 114:
                    // Scaled back to changedimage's size, so the returned picture keeps the
                    // editor's resolution.
                    Bitmap bitmap = Bitmap.createScaledBitmap(FILTERBITMAP, changedimage.getWidth(), changedimage.getHeight(), false);
                    setImage(bitmap, false);
                    break;
                default:
                    break;
            }
        }
        rl_selected_view = null;
    }

    /**
     * Maps a percentage linearly onto the range start to end. For 0 to 2, 50 percent gives 1.0; 0
     * percent gives start and 100 percent gives end.
     */
    protected float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * Chains nine GPU filters in a fixed order, each set from its adjustment field. It renders
     * them in the GPU view and captures the result at changedimage's size. Returns null if the
     * capture is interrupted.
     */
    private Bitmap FilterGroup() {

        List<GPUImageFilter> filters = new LinkedList<>();
        mFilter = new GPUImageBrightnessFilter(1.5f);
        mFilterAdjuster = new FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(brightValue);
        filters.add(mFilter);
        mFilter = new GPUImageContrastFilter(2.0f);
        mFilterAdjuster = new FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(contrastValue);
        filters.add(mFilter);
        GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
        sharpenFilter.setSharpness(2.0f);
        mFilter = sharpenFilter;
        mFilterAdjuster = new FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(sharpValue);
        filters.add(mFilter);
        mFilter = new GPUImageSaturationFilter(1.5f);
        mFilterAdjuster = new FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(satuValue);
        filters.add(mFilter);
        mFilter = new GPUImageWhiteBalanceFilter();
        mFilterAdjuster = new FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(warmthValue);
        filters.add(mFilter);
        mFilter = new GPUImageGaussianBlurFilter();
        mFilterAdjuster = new FilterAdjuster(mFilter);
        // The blur field is tripled before it reaches the adjuster.
        mFilterAdjuster.adjust(blurValue * 3);
        filters.add(mFilter);
        mFilter = new GPUImageSepiaFilter();
        mFilterAdjuster = new FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(tintvalue);
        filters.add(mFilter);
        mFilter = new GPUImageExposureFilter();
        mFilterAdjuster = new FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(highlightValue);
        filters.add(mFilter);
        mFilter = new GPUImageHighlightShadowFilter(0.0f, 1.0f);
        mFilterAdjuster = new FilterAdjuster(mFilter);
        mFilterAdjuster.adjust(shadowValue);
        filters.add(mFilter);
        GPUImageFilterGroup filter = new GPUImageFilterGroup(filters);
        iv_gpuimage.setFilter(filter);
        iv_gpuimage.requestRender();
        mFilter = filter;
        try {
            Bitmap bmp = iv_gpuimage.capture();
            Bitmap mBitmap = Bitmap.createBitmap(changedimage.getWidth(), changedimage.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mBitmap);
            bmp = Bitmap.createScaledBitmap(bmp, changedimage.getWidth(), changedimage.getHeight(), false);
            c.drawBitmap(bmp, 0, 0, null);
            return mBitmap;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void AddClipArt(JSONResponse.ClipArtEntity clipArtEntity) {
        final ClipArt ca = new ClipArt(context, utils);
        ca.setClipArtEntity(clipArtEntity);
        // The clip art is built first but added only while fewer than 15 are on the canvas. At 15,
        // a debounced alert explains the limit instead.
        if (clipArtCount == 15) {
            if (!isclicked) {
                isclicked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isclicked = false;
                    }
                }, 1000);
                new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.alert))
                        .setMessage(R.string.validatestickers)
                        .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .create().show();
            }
        } else {
            // counter is shared with text views, so every added view gets a distinct id.
            clipArtCount++;
            this.counter++;
            ca.setId(this.counter);
            rl_add_sticker.addView(ca);
            ca.setOnClipArtListner(new ClipArt.ClipArtListner() {
                public void onSingleTaped(View v) {
                }

                public void onEditClicked(String imagpath, View view) {
                    Log.e(getClass().getSimpleName(), "Edit Clicked");
                }

                public void onDoubleTapped(View v) {
                }

                // Closing a sticker frees a slot under the limit and removes the sticker from its
                // parent.
                public void onClosed(View view) {
                    clipArtCount--;
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            });
            ca.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ca.bringToFront();
                    disableAll();
                }
            });
        }
    }

    /**
     * Clears the selection id and tells each sticker and text child to run its own disableAll;
     * other children are skipped.
     */
    public void disableAll() {
        selectedView = -1;
        int childCount = rl_add_sticker.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = rl_add_sticker.getChildAt(i);
            if (v instanceof ClipArt) {
                ClipArt c = (ClipArt) v;
                c.disableAll();
            } else if (v instanceof TextArtView) {
                TextArtView c = (TextArtView) v;
                c.disableAll();
            }
        }
    }


    /**
     * Runs disableAll, adds the text view with a fresh id and makes it the selected view, so the
     * edit dialog and style panels act on it.
     */
    private void AddTextArt(JSONResponse.TextArtEntity textArtEntity) {
        disableAll();
        final TextArtView tv = new TextArtView(context, utils);
        tv.setTextArtEntity(textArtEntity);
        counter++;
        tv.setId(counter);
        rl_add_sticker.addView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableAll();
                // A tap makes this text the target of the colour, font, alpha and alignment
                // controls.
                selectedView = view.getId();
            }
        });
        tv.setOnTextArtListener(new TextArtView.TextArtListener() {
            @Override
            public void onSingleTapped(View view) {
            }

            @Override
            public void onDoubleTapped(View view, String text) {
                showEditTextDialog(text);
            }

            @Override
            public void onClosed(View view) {

            }
        });
        selectedView = counter;
    }

    /**
     * Builds the reusable text edit dialog, 3/4 of the screen wide and 1/3 of it tall, with a
     * transparent window background. A 1080 × 1920 screen gives 810 × 640.
     */
    private void defineEditTextDialog() {
        int parentColor = Color.WHITE;
        int parentStrokSize = 4;
        int parentRadious = 14;
        int ivDoneIcon = R.drawable.done_indigo;
        int ivCancelIcon = R.drawable.close_indigo;
        int headColor = Color.WHITE;
        int textColor = Color.parseColor("#000000");
        int headSize = 20;
        int textSize = 15;
        Typeface headStyle = null;
        Typeface textStyle = null;

        int editorColor = Color.parseColor("#44EC6466");
        int parentStrok = ContextCompat.getColor(context, R.color.white);
        editTextDialog = new EditTextDialog(context, parentColor, parentStrok, parentStrokSize, parentRadious, ivDoneIcon, ivCancelIcon, headColor, textColor, editorColor, headSize, textSize, headStyle, textStyle);
        WindowManager.LayoutParams lp_edit_text_dialog = new WindowManager.LayoutParams();
        lp_edit_text_dialog.copyFrom(editTextDialog.getWindow().getAttributes());
        int size[] = new AISCommon(context).getScreenSizeInPixels();
        lp_edit_text_dialog.width = size[0] - (size[0] / 4);
        lp_edit_text_dialog.height = size[1] / 3;
        editTextDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editTextDialog.getWindow().setAttributes(lp_edit_text_dialog);
        // Confirming writes to the view at selectedView, so a text view must be selected at that
        // moment. Input that is empty or only whitespace puts the placeholder back.
        editTextDialog.setOnDialogListener(new EditTextDialog.OnDialogListener() {
            public void onTextChanged(String str) {
                final TextArtView tv = findViewById(selectedView);
                if (str.trim().isEmpty()) {
                    tv.setText(getString(R.string.txt_double_tap_to_edit));
                } else {
                    tv.setText(str);
                }

                editTextDialog.dismiss();
            }

            public void onCancel() {
                editTextDialog.dismiss();
            }
        });
    }

    /**
     * The index order here must match loadDataFromArrayList, which reads the list back by
     * positions 0 to 12.
     */
    private void storeDatatoArrayList() {
        loadeddata.add(LoveStArray);
        loadeddata.add(ComicStArray);
        loadeddata.add(FunStArray);
        loadeddata.add(GlassStArray);
        loadeddata.add(TravelStArray);
        loadeddata.add(ValentineStArray);
        loadeddata.add(backgroundArray);
        loadeddata.add(frameArray);
        loadeddata.add(fxArray);
        loadeddata.add(lookupArray);
        loadeddata.add(fontArray);
        loadeddata.add(stickerCatArray);
        loadeddata.add(cropRatioArray);

        aisPreference.put("dataLoaded_edit", loadeddata);
    }

    /**
     * Reads the cached list by position. Changing the order or count in storeDatatoArrayList
     * without changing this method breaks the mapping.
     */
    private void loadDataFromArrayList(Object object) {
        loadeddata = (ArrayList<String[]>) object;
        LoveStArray = loadeddata.get(0);
        ComicStArray = loadeddata.get(1);
        FunStArray = loadeddata.get(2);
        GlassStArray = loadeddata.get(3);
        TravelStArray = loadeddata.get(4);
        ValentineStArray = loadeddata.get(5);
        backgroundArray = loadeddata.get(6);
        frameArray = loadeddata.get(7);
        fxArray = loadeddata.get(8);
        lookupArray = loadeddata.get(9);
        fontArray = loadeddata.get(10);
        stickerCatArray = loadeddata.get(11);
        cropRatioArray = loadeddata.get(12);
    }


    LinearLayoutManager getLayout(boolean isHorizontal) {
        LinearLayoutManager lay = new LinearLayoutManager(context);
        if (isHorizontal) {
            lay.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            lay.setOrientation(LinearLayoutManager.VERTICAL);
        }
        return lay;
    }

    /**
     * Needs every array from LoadAllData, so it runs in that task's onPostExecute.
     */
    void setAdapters() {

        stickerCatAdapter = new StickerCatRecycleAdp(context, Arrays.asList(stickerCatArray), "sticker_indigo_s", R.color.white);
        hl_sticker_category.setAdapter(stickerCatAdapter);
        hl_sticker_category.setLayoutManager(getLayout(true));
        stickerCatAdapter.setOnMyClickListner(new StickerCatRecycleAdp.MyOnClickListener() {
            @Override
            public void onClick(int position) {
                stickerCatAdapter.setSel(position);
                // Categories 0 to 5 follow the icon order in stickerCatArray. A category reloads
                // the sticker list only when it differs from selectedView.
                switch (position) {
                    case 0:
                        if (selectedView != position) {
                            alphaAnimation(hl_stickers);
                            selectedView = position;
                            stickerAdapter.setPath(getString(R.string.loveimgpath));
                            stickerAdapter.addList(Arrays.asList(LoveStArray));
                        }
                        break;
                    case 1:
                        if (selectedView != position) {
                            alphaAnimation(hl_stickers);
                            selectedView = position;
                            stickerAdapter.setPath(getString(R.string.comicimgpath));
                            stickerAdapter.addList(Arrays.asList(ComicStArray));
                        }
                        break;
                    case 2:
                        if (selectedView != position) {
                            alphaAnimation(hl_stickers);
                            selectedView = position;
                            stickerAdapter.setPath(getString(R.string.funpath));
                            stickerAdapter.addList(Arrays.asList(FunStArray));
                        }
                        break;
                    case 3:
                        if (selectedView != position) {
                            alphaAnimation(hl_stickers);
                            selectedView = position;
                            stickerAdapter.setPath(getString(R.string.glassesimgpath));
                            stickerAdapter.addList(Arrays.asList(GlassStArray));
                        }
                        break;
                    case 4:
                        if (selectedView != position) {
                            alphaAnimation(hl_stickers);
                            selectedView = position;
                            stickerAdapter.setPath(getString(R.string.travel_path));
                            stickerAdapter.addList(Arrays.asList(TravelStArray));
                        }
                        break;
                    case 5:
                        if (selectedView != position) {
                            alphaAnimation(hl_stickers);
                            selectedView = position;
                            stickerAdapter.setPath(getString(R.string.valentine_path));
                            stickerAdapter.addList(Arrays.asList(ValentineStArray));
                        }
                        break;
                }
                // Registers the sticker list as the open sub-panel, so back closes it.
                if (hl_stickers.getVisibility() == View.VISIBLE) {
                    rl_opensubview = hl_stickers;
                    onBack = 2;
                }
            }
        });

        backgroundAdapter = new BackgroundRecycleAdp(context);
        backgroundAdapter.setPath(getString(R.string.backgroundimgpath));
        backgroundAdapter.addList(Arrays.asList(backgroundArray));
        backgroundAdapter.setDrawableId(R.drawable.btn_square_back_selec_indigo);
        hl_background.setLayoutManager(getLayout(true));
        hl_background.setAdapter(backgroundAdapter);
        backgroundAdapter.setOnMyClickListner(new BackgroundRecycleAdp.MyOnClickListener() {
            @Override
            public void onClick(int position) {
                backgroundAdapter.setSel(position);
                // Entry 0 means no background: it clears the colour selection, hides the colour
                // list and empties the layer. Other entries load their asset and tile it.
                if (position == 0) {
                    colorBgAdapter.setSel(-1);
                    selectedSubView = null;
                    onBack = 1;
                    rl_opensubview = null;
                    iv_bg_color.setImageResource(R.drawable.bg_color);
                    hl_bg_color.setVisibility(View.GONE);
                    iv_set_background.setImageBitmap(null);
                    iv_set_background.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    Bitmap bmp = imageLoader.loadImageSync("assets://" + backgroundAdapter.getPath() + "/" + backgroundArray[position], options);
                    setBackground(bmp, iv_set_background);
                }
            }
        });


        stickerAdapter = new ShapeRecycleAdp(context);
        // This first path and list are replaced when a category is tapped.
        stickerAdapter.setPath(getString(R.string.handimgpath));
        stickerAdapter.addList(Arrays.asList(LoveStArray));
        hl_stickers.setLayoutManager(getLayout(true));
        hl_stickers.setAdapter(stickerAdapter);
        stickerAdapter.setOnMyClickListner(new ShapeRecycleAdp.MyOnClickListener() {
            @Override
            public void onClick(int position) {
                // The sticker path joins the adapter's folder and the file name under the assets
                // scheme.
                AddClipArt(JSONResponse.getDefaultClipArt("assets://" + stickerAdapter.getPath() + "/" + stickerAdapter.getList().get(position)));
            }
        });


        fxAdapter = new FxRecycleAdp(context);
        fxAdapter.setPath(getString(R.string.fximgpath));
        fxAdapter.addList(Arrays.asList(fxArray));
        fxAdapter.setDrawableId(R.color.white);
        hl_fx.setLayoutManager(getLayout(true));
        hl_fx.setAdapter(fxAdapter);
        fxAdapter.setOnMyClickListner(new FxRecycleAdp.MyOnClickListener() {
            @Override
            public void onClick(int position) {
                fxAdapter.setSel(position);
                // Entry 0 shows changedimage again. Other entries load the lookup bitmap at the
                // same index from the lookup folder, render it on the GPU view and capture the
                // result through setGPU. The GPU view holds changedimage, so effects replace each
                // other rather than stacking.
                if (position != 0) {
                    GPUImageLookupFilter filter = new GPUImageLookupFilter();
                    Bitmap lookup = imageLoader.loadImageSync("assets://" + "lookup" + "/" + lookupArray[position]);
                    filter.setBitmap(lookup);
                    iv_gpuimage.setFilter(filter);
                    iv_gpuimage.requestRender();
                    mLookupFilter = filter;
                    mFilterAdjuster = new FilterAdjuster(mLookupFilter);
                    mFilterAdjuster.adjust(100);
                    try {
                        setGPU(iv_gpuimage.capture());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    setImage(changedimage, false);
                }
            }
        });


        cropAdapter = new CropRecycleAdp(context, Arrays.asList(cropRatioArray));
        hl_crop.setLayoutManager(getLayout(true));
        hl_crop.setAdapter(cropAdapter);
        cropAdapter.setOnMyClickListner(new CropRecycleAdp.MyOnClickListener() {
            @Override
            public void onClick(int position) {
                // Fixed ratio is turned on first and switched off only for entry 0, the free crop.
                // Entries 1 to 13 follow the crop icon order in cropRatioArray.
                iv_cropimage.setFixedAspectRatio(true);
                cropAdapter.setSel(position);
                switch (position) {
                    case 0:
                        iv_cropimage.setFixedAspectRatio(false);
                        break;
                    case 1:
                        iv_cropimage.setAspectRatio(1, 1);
                        break;
                    case 2:
                        iv_cropimage.setAspectRatio(2, 1);
                        break;
                    case 3:
                        iv_cropimage.setAspectRatio(1, 2);
                        break;
                    case 4:
                        iv_cropimage.setAspectRatio(3, 2);
                        break;
                    case 5:
                        iv_cropimage.setAspectRatio(2, 3);
                        break;
                    case 6:
                        iv_cropimage.setAspectRatio(4, 3);
                        break;
                    case 7:
                        iv_cropimage.setAspectRatio(3, 4);
                        break;
                    case 8:
                        iv_cropimage.setAspectRatio(5, 4);
                        break;
                    case 9:
                        iv_cropimage.setAspectRatio(4, 5);
                        break;
                    case 10:
                        iv_cropimage.setAspectRatio(7, 5);
                        break;
                    case 11:
                        iv_cropimage.setAspectRatio(5, 7);
                        break;
                    case 12:
                        iv_cropimage.setAspectRatio(16, 9);
                        break;
                    case 13:
                        iv_cropimage.setAspectRatio(9, 16);
                        break;
                }
            }
        });
    }

    /**
     * Preloaded so it can show after a save. Dismissing it finishes the activity, and a load error
     * is only logged.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_Interestitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {


            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("onError", "onError");
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
            }
        });
        interstitialAd.loadAd();

    }

    /**
     * Writes the bitmap as PNG into the cache folder, replacing any file of that name. PNG ignores
     * the quality value. Returns null if writing throws, which SaveImage reports as a failed save.
     */
    public File saveTemporaryBitmap(Bitmap bitmapToStore, String imageName) {

        File file = new File(getCacheDir(context), imageName);

        if (file.exists())
            file.delete();

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmapToStore.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

        return file;
    }

    /**
     * Prefers the external cache and falls back to internal storage when getExternalCacheDir
     * returns null.
     */
    public static File getCacheDir(Context context) {

        if (context.getExternalCacheDir() == null)
            return context.getCacheDir();
        else
            return context.getExternalCacheDir();
    }

    /**
     * Runs once per launch. The canvas is sized first, the blur and asset lists are prepared off
     * the UI thread, and the adapters are built on the UI thread afterwards.
     */
    class LoadAllData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Bitmap blurbmp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "", getString(R.string.loading));
            // setLayoutRatio posts its work, so it runs after the view has been laid out.
            setLayoutRatio(origBitmap, false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The first blur uses the default radius and reaches the blur view through
            // runOnUiThread, since views must not be touched from this thread.
            blurbmp = NativeStackBlur.process(origBitmap, blurbitmapvalue);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iv_blur.setImageBitmap(blurbmp);
                }
            });
            try {
                // The lists come from preferences when cached; otherwise the asset folders are
                // listed and the result is stored for next time.
                Object object = aisPreference.get("dataLoaded_edit", ArrayList.class);
                if (object == null) {
                    LoveStArray = getAssets().list(getString(R.string.loveimgpath));
                    ComicStArray = getAssets().list(getString(R.string.comicimgpath));
                    FunStArray = getAssets().list(getString(R.string.funpath));
                    GlassStArray = getAssets().list(getString(R.string.glassesimgpath));
                    TravelStArray = getAssets().list(getString(R.string.travel_path));
                    ValentineStArray = getAssets().list(getString(R.string.valentine_path));
                    backgroundArray = getAssets().list(getString(R.string.backgroundimgpath));
                    frameArray = getAssets().list(getString(R.string.frameimgpath));
                    fxArray = getAssets().list(getString(R.string.fximgpath));
                    lookupArray = getAssets().list(getString(R.string.lookupimgpath));
                    fontArray = getAssets().list(getString(R.string.fontfilepath));
                    // Category and crop icons are resource ids stored as strings, so they fit the
                    // same cached list as the file names.
                    stickerCatArray = new String[]{String.valueOf(R.drawable.st_heart), String.valueOf(R.drawable.st_comic), String.valueOf(R.drawable.st_fun), String.valueOf(R.drawable.st_glasses), String.valueOf(R.drawable.st_travel), String.valueOf(R.drawable.st_valentieday)};
                    cropRatioArray = new String[]{String.valueOf(R.drawable.crop_free), String.valueOf(R.drawable.crop_1_1), String.valueOf(R.drawable.crop_2_1), String.valueOf(R.drawable.crop_1_2), String.valueOf(R.drawable.crop_3_2), String.valueOf(R.drawable.crop_2_3), String.valueOf(R.drawable.crop_4_3), String.valueOf(R.drawable.crop_3_4), String.valueOf(R.drawable.crop_5_4), String.valueOf(R.drawable.crop_4_5), String.valueOf(R.drawable.crop_7_5), String.valueOf(R.drawable.crop_5_7), String.valueOf(R.drawable.crop_16_9), String.valueOf(R.drawable.crop_9_16)};
                    storeDatatoArrayList();
                } else {
                    loadDataFromArrayList(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Eroor", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            setAdapters();
            // Three adapters over the same palette, one for each colour list.
            colorBgAdapter = new ColorAdapter(context, colors);
            colorTextAdapter = new ColorAdapter(context, colors);
            colorTextBgAdapter = new ColorAdapter(context, colors);
            hl_bg_color.setAdapter(colorBgAdapter);
            hl_textbgcolor.setAdapter(colorTextBgAdapter);
            hl_textcolor.setAdapter(colorTextAdapter);


            fontAdapter = new FontAdapter(context, fontArray);
            hl_font.setAdapter(fontAdapter);
        }
    }

    /**
     * Renders the whole canvas, with stickers and text, into one fixed file name. Each save
     * overwrites the last, and the path goes into the static SaveImagesPath. The canvas is drawn
     * on the UI thread and only written in the background; if the write fails the editor stays
     * open and says so.
     */
    class SaveImage extends AsyncTask<Void, Void, Void> {
        /**
         * canvas is captured in onPreExecute; saved stays null when the write fails.
         */
        private ProgressDialog progressDialog;
        private Bitmap canvas;
        private File saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.pleasewait) + "...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Runs disableAll before the canvas is captured.
            disableAll();
            resize_layout.setDrawingCacheEnabled(true);
            resize_layout.buildDrawingCache(true);
            canvas = resize_layout.getDrawingCache(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            saved = saveTemporaryBitmap(canvas, "RPF_temp_img.png");
            if (saved != null)
                SaveImagesPath = saved.getAbsolutePath();
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            resize_layout.setDrawingCacheEnabled(false);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (saved == null) {
                displayToast(getString(R.string.savefailed));
                return;
            }
            // With an ad loaded, the activity closes when the ad is dismissed; otherwise it closes
            // now.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                finish();
            }
        }

    }


    /**
     * Shares the rendered canvas instead of saving it. The background step does nothing, and
     * sharing runs in onPostExecute on the UI thread.
     */
    private class ShareImage extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, getString(R.string.pleasewait) + "...", getString(R.string.sharing_image) + "...");
            disableAll();
            // The cache is drawn here, on the UI thread that also draws the canvas.
            resize_layout.setDrawingCacheEnabled(true);
            resize_layout.buildDrawingCache(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The cache is read before it is disabled, because disabling the drawing cache
            // releases it.
            aisCommon.shareBitmap(resize_layout.getDrawingCache(true), "", "", "", 63);
            resize_layout.setDrawingCacheEnabled(false);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        }
    }

    /**
     * Recomputes the blur layer from backgroundBitmap, using a radius read from seek_blur.
     */
    private class blurBitmap extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Bitmap blur;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "", getString(R.string.loading));
        }

        @Override
        protected Void doInBackground(Void... strings) {
            // The radius is progress × 2 + 5, so progress 0 gives 5 and progress 10 gives 25. The
            // progress is saved so that both blur sliders reopen at it.
            blurbitmapvalue = seek_blur.getProgress() * 2 + 5;
            blurprogressvalue = seek_blur.getProgress();
            blur = NativeStackBlur.process(backgroundBitmap, blurbitmapvalue);
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            iv_blur.setImageBitmap(blur);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Same radius rule as blurBitmap, driven by the cascade blur slider. The result redraws the
     * cascade with the saved layer count.
     */
    private class blurCascadeBitmap extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Bitmap blur;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "", getString(R.string.loading));
        }

        @Override
        protected Void doInBackground(Void... strings) {
            blurbitmapvalue = seek_cascade_blur.getProgress() * 2 + 5;

            blur = NativeStackBlur.process(backgroundBitmap, blurbitmapvalue);
            blurprogressvalue = seek_cascade_blur.getProgress();
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // lastcount keeps the number of layers the user chose while only the blur changes.
            addLayout(lastcount, blur);
            tv_cascade_blur.setText("" + seek_cascade_blur.getProgress());
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

}
