/*
 * Loads the built app's resources under Robolectric and checks them three ways. Every R field must
 * map back to its own type and name and load by its type, the splash theme must resolve its
 * background and logo, and raw files from node_modules must start with a fixed font header. Two
 * private helpers build a fresh theme from a style and read a resolved attribute from it.
 */
package com.jalnovex.d2ddriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id in R stands for a resource of its type and name in the built app, and loads. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void everyIdResolvesToItsResourceAndLoads() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        String name = type.getSimpleName() + "/"
            + (type == R.style.class ? field.getName().replace('_', '.') : field.getName());
        assertEquals(name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
        switch (type.getSimpleName()) {
          case "color" -> res.getColor(id, null);
          case "integer" -> res.getInteger(id);
          case "string" -> res.getString(id);
          case "raw" -> res.openRawResource(id).close();
          // Any style in R must resolve android colorPrimary to the colorPrimary color, or this
          // fails.
          case "style" -> assertEquals(res.getColor(R.color.colorPrimary, null), colorOf(id, android.R.attr.colorPrimary));
          default -> assertNotNull(name, res.getDrawable(id, null));
        }
      }
    }
  }

  @Test
  public void splashThemeTakesItsBackgroundAndLogo() {
    assertEquals(res.getColor(R.color.splashscreen_background, null),
        colorOf(R.style.Theme_App_SplashScreen, android.R.attr.windowSplashScreenBackground));
    TypedValue icon = new TypedValue();
    // resolveRefs is false, so icon.data keeps the drawable's reference id rather than a resolved
    // value, which lets it be compared with the R id.
    theme(R.style.Theme_App_SplashScreen).resolveAttribute(android.R.attr.windowSplashScreenAnimatedIcon, icon, false);
    assertEquals(R.drawable.splashscreen_logo, icon.data);
  }

  @Test
  public void npmFilesAreRealFontsAndTheOneTimesArt() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      if (field.getName().startsWith("node_modules_")) {
        try (InputStream in = res.openRawResource(field.getInt(null))) {
          // The first four bytes, read big-endian, must equal the header value; a file shorter
          // than four bytes throws instead of failing the assertion.
          assertEquals(field.getName(), 0x00010000, ByteBuffer.wrap(in.readNBytes(4)).getInt());
        }
      }
    }
    // back-icon@1x.android.png is 24 px wide; the plain back-icon.png is the 96 px 4x art
    assertEquals(24, res.getDrawable(R.drawable.node_modules_reactnavigation_elements_lib_module_assets_backicon, null).getIntrinsicWidth());
  }

  private Resources.Theme theme(int style) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    return theme;
  }

  private int colorOf(int style, int attr) {
    TypedValue value = new TypedValue();
    // Fails if the style lacks the attribute; with references followed, data holds the final
    // color.
    assertTrue(theme(style).resolveAttribute(attr, value, true));
    return value.data;
  }
}
