/*
 * Checks the two intro pages: the window size and start state, the overlays that clicks open and
 * close, the credits screen with its link, and the button into the test screen.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class IntroTest {
  @Test
  void startsOnTheFirstIntroPage() {
    try (SketchDriver d = new SketchDriver()) {
      d.frames(3);
      assertEquals(900, d.s.width);
      assertEquals(665, d.s.height);
      // controleinicial is -1 on the first page and 0 on the second, as the next test checks.
      assertEquals(-1, d.s.controleinicial);
      assertFalse(d.s.goTutorial);
    }
  }

  @Test
  void forwardShowsTheSecondPage() {
    try (SketchDriver d = new SketchDriver()) {
      d.toIntroPage2();
      assertEquals(0, d.s.controleinicial);
    }
  }

  @Test
  void overlaysOpenAndClose() {
    try (SketchDriver d = new SketchDriver()) {
      d.toIntroPage2();
      d.click(600, 317);
      assertTrue(d.s.flagenergia);
      d.click(720, 100);
      assertFalse(d.s.flagenergia);
      d.click(600, 345);
      assertTrue(d.s.flagcprova);
      // The same spot, 800,90, closes both this overlay and the chart.
      d.click(800, 90);
      assertFalse(d.s.flagcprova);
      d.click(500, 418);
      assertTrue(d.s.goGraf);
      d.click(800, 90);
      assertFalse(d.s.goGraf);
    }
  }

  @Test
  void creditsReferencesAndLink() {
    List<String> links = new ArrayList<>();
    // An anonymous subclass records each URL passed to link instead of running the sketch's own
    // link.
    try (SketchDriver d = new SketchDriver(new pendulo3d6() {
      @Override
      public void link(String url) {
        links.add(url);
      }
    })) {
      d.click(840, 35);
      assertTrue(d.s.goCredito);
      // Clicking the same spot twice moves casover from 2 back to 1.
      d.click(710, 575);
      assertEquals(2, d.s.casover);
      d.click(710, 575);
      assertEquals(1, d.s.casover);
      d.click(355, 360);
      assertEquals(List.of("http://processing.org"), links);
      d.click(720, 120);
      assertFalse(d.s.goCredito);
    }
  }

  @Test
  void testButtonOpensTheTestScreen() {
    try (SketchDriver d = new SketchDriver()) {
      d.toIntroPage2();
      d.click(725, 490);
      assertTrue(d.s.goTutorial);
      assertFalse(d.s.tutorial);
    }
  }
}
