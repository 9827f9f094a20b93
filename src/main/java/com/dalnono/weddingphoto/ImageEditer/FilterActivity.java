/*
 * Filter screen where the user picks a filter from a horizontal list and tunes it with a slider,
 * while the GPU view renders the shared FILTERBITMAP through it. Picking a filter replaces the
 * filter field and moves the slider to 50. preview then applies the slider value through
 * FilterAdjuster and asks the view for a new frame. Done captures the rendered frame back into the
 * shared bitmap, so the caller reads the result from there rather than from an intent.
 */
package com.dalnono.weddingphoto.ImageEditer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;

import com.dalnono.weddingphoto.HorizontalListView;
import com.dalnono.weddingphoto.ItenicPhotoFilterTools.FilterAdjuster;
import com.dalnono.weddingphoto.R;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Previews one adjustment filter at a time on ImagesEditer.FILTERBITMAP. Done puts the filtered
 * picture into FILTERBITMAP and finishes with RESULT_OK. Close and back finish with the default
 * RESULT_CANCELED and leave FILTERBITMAP as it was.
 */
public class FilterActivity extends AppCompatActivity {
    GPUImageView iv_gpuimage;
    SeekBar seek_filter;
    /**
     * The filter the slider adjusts; brightness until another one is picked.
     */
    GPUImageFilter filter = createFilter(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        iv_gpuimage = findViewById(R.id.filter_gpuimage);
        seek_filter = findViewById(R.id.filter_seek);
        HorizontalListView hl_filters = findViewById(R.id.filter_hl_filters);

        // The slider value is not applied to the starting brightness filter until the user drags
        // the slider or picks an item, because preview runs only from those two listeners.
        iv_gpuimage.setImage(ImagesEditer.FILTERBITMAP);

        // Each name becomes a row from the platform's simple_list_item_1 layout, and the tapped
        // position goes straight to createFilter, so the array order must match its switch.
        hl_filters.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.filter_names)));
        // A picked filter starts from the middle of the slider; this preview covers that move.
        hl_filters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filter = createFilter(position);
                // This move is not from the user, so onProgressChanged skips its preview, and if
                // the slider is already at 50 no change fires at all. At 50 contrast maps to
                // (2-0)*50/100+0 = 1.
                seek_filter.setProgress(50);
                preview();
            }
        });
        seek_filter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags re-render here; programmatic moves rely on the item listener's
                // own preview call.
                if (fromUser) {
                    preview();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.filter_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.filter_iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // capture can be interrupted while it waits for the rendered frame. In that
                    // case FILTERBITMAP keeps its old value and no result is set, yet the screen
                    // still finishes, so the caller sees RESULT_CANCELED.
                    ImagesEditer.FILTERBITMAP = iv_gpuimage.capture();
                    setResult(RESULT_OK);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    /**
     * Sets the filter from the slider and shows the picture through it.
     */
    private void preview() {
        // The adjuster holds the same filter object, so the mapped value lands on the filter field
        // itself. For example, brightness at progress 75 becomes 2*75/100-1 = 0.5.
        new FilterAdjuster(filter).adjust(seek_filter.getProgress());
        // setFilter hands the adjusted filter to the view, and requestRender asks for a fresh
        // frame with it.
        iv_gpuimage.setFilter(filter);
        iv_gpuimage.requestRender();
    }

    /**
     * Positions follow the filter_names string-array.
     */
    private static GPUImageFilter createFilter(int position) {
        // Position 8 and any higher or negative position fall to the highlight/shadow filter, so
        // extra names in the array all map there.
        switch (position) {
            case 0:
                return new GPUImageBrightnessFilter(0.0f);
            case 1:
                return new GPUImageContrastFilter(1.0f);
            case 2:
                return new GPUImageSharpenFilter();
            case 3:
                return new GPUImageSaturationFilter(1.0f);
            case 4:
                return new GPUImageWhiteBalanceFilter();
            case 5:
                return new GPUImageGaussianBlurFilter();
            case 6:
                return new GPUImageSepiaFilter();
            case 7:
                return new GPUImageExposureFilter();
            default:
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
        }
    }
}
