package com.dalnono.weddingphoto.ImageEditer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start command, not a test (its name keeps it out of the test run): Robolectric hosts ImagesEditer on the
 * photo -Dphoto names, and a screenshot of the screen goes to -Dshot, whose path is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {
    @Test
    public void start() throws Exception {
        ImagesEditer editor = Editors.start(new File(System.getProperty("photo")).getAbsolutePath());
        File shot = Editors.screenshot(editor.getWindow().getDecorView(), new File(System.getProperty("shot", "editor.png")));
        System.out.println("Screenshot: " + shot);
    }
}
