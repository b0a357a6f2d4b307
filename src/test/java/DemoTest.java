import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;

/**
 * Plays the shipped timeline once, with the sketch started as its main starts it, and checks
 * what each scene draws.
 */
public class DemoTest {

  // Only observes: keeps the last frame drawn in each scene, and records the exit instead of
  // ending the JVM.
  static class ObservedDemo extends graffathon2018 {
    HashMap<Integer, int[]> frames = new HashMap<Integer, int[]>();
    ArrayList<Integer> scenes = new ArrayList<Integer>(); // in the order first drawn
    int exitScene = -1;
    CountDownLatch exited = new CountDownLatch(1);

    public void draw() {
      super.draw();
      int scene = moonlander.getIntValue("scene");
      if (!scenes.contains(scene)) {
        scenes.add(scene);
      }
      loadPixels();
      frames.put(scene, pixels.clone());
    }

    public void exitActual() {
      exitScene = moonlander.getIntValue("scene");
      exited.countDown();
    }
  }

  static ObservedDemo demo = new ObservedDemo();

  @BeforeAll
  static void playTimeline() throws InterruptedException {
    PApplet.runSketch(new String[] { "--present", "--window-color=#666666", "--hide-stop", "graffathon2018" }, demo);
    demo.exited.await(120, TimeUnit.SECONDS);
  }

  // Pixels of the scene's frame within 12 of the colour in each channel
  static int count(int scene, int colour) {
    int n = 0;
    for (int p : demo.frames.get(scene)) {
      if (Math.abs((p >> 16 & 255) - (colour >> 16 & 255)) <= 12
          && Math.abs((p >> 8 & 255) - (colour >> 8 & 255)) <= 12
          && Math.abs((p & 255) - (colour & 255)) <= 12) {
        n++;
      }
    }
    return n;
  }

  static final int NEON_BLUE = 0xFF42C6FF;
  static final int PINK = 0xFFFF0081;

  @Test
  void startPlaysTheTimelineInOrder() {
    assertEquals(List.of(0, 1, 2, 3, 4, 5), demo.scenes);
  }

  @Test
  void noiseWaveAndTitle() {
    assertTrue(count(0, NEON_BLUE) > 1000, "waves");
    assertTrue(count(0, PINK) > 200, "title");
  }

  @Test
  void highwayWithTreesBarsAndMoon() {
    assertTrue(count(1, NEON_BLUE) > 1000, "road and bars");
    assertTrue(count(1, PINK) > 1000, "palm trees");
    assertTrue(count(1, 0xFFE0E0E0) > 10000, "moon");
  }

  @Test
  void plasmaCyclesHues() {
    // Saturated pixels by hue, in 36 bins of 10 degrees
    int[] bins = new int[36];
    for (int p : demo.frames.get(2)) {
      float[] hsb = Color.RGBtoHSB(p >> 16 & 255, p >> 8 & 255, p & 255, null);
      if (hsb[1] > 0.5f && hsb[2] > 0.5f) {
        bins[(int) (hsb[0] * 36) % 36]++;
      }
    }
    int hues = 0;
    for (int n : bins) {
      if (n > 2000) {
        hues++;
      }
    }
    assertTrue(hues >= 8, hues + " hues");
  }

  @Test
  void starfield() {
    assertTrue(count(3, NEON_BLUE) > 1000);
  }

  @Test
  void greetings() {
    assertTrue(count(4, 0xFF000000 | 244 << 16 | 34 << 8 | 90) > 100);
  }

  @Test
  void exitsAtSceneFive() {
    assertEquals(0, demo.exited.getCount(), "exited");
    assertEquals(5, demo.exitScene);
    assertTrue(demo.frames.keySet().containsAll(List.of(0, 1, 2, 3, 4)));
  }
}
