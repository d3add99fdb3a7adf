import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import processing.core.PConstants;

class HelpTest {
  @Test
  void stepOneTurnsTheViewAndMovesOneStep() {
    try (SketchDriver d = new SketchDriver()) {
      d.toIntroPage2();
      d.click(475, 490);
      assertTrue(d.s.goTutorial && d.s.tutorial);
      assertEquals(1, d.s.marcador);
      d.drag(400, 300, 500, 300);
      assertTrue(d.s.teta < 0);
      d.click(840, 630);
      assertEquals(2, d.s.marcador);
      d.frames(3);
      assertEquals(2, d.s.marcador);
    }
  }

  @Test
  void stepTwoSetsTheBathShowsTheChartAndStartsTheTest() {
    try (SketchDriver d = new SketchDriver()) {
      d.toIntroPage2();
      d.click(475, 490);
      d.click(840, 630);
      bath(d, PConstants.UP, 1, 0.1f);
      bath(d, PConstants.DOWN, 1, 0f);
      bath(d, PConstants.RIGHT, 1, 1f);
      d.waitFor("the piece to warm", () -> d.s.tpeca > 0.5f);
      bath(d, PConstants.LEFT, 1, 0f);
      bath(d, PConstants.RIGHT, 205, 200f);
      bath(d, PConstants.UP, 1, 200f);
      bath(d, PConstants.LEFT, 325, -120f);
      bath(d, PConstants.DOWN, 1, -120f);
      d.click(700, 640);
      assertTrue(d.s.goGraf);
      d.click(800, 90);
      assertFalse(d.s.goGraf);
      d.click(255, 620);
      assertFalse(d.s.tutorial);
      assertEquals(0f, d.s.tbanho);
      assertEquals(0f, d.s.tpeca);
      assertEquals(0f, d.s.teta);
    }
  }

  @Test
  void topRightStripSkipsTheHelp() {
    try (SketchDriver d = new SketchDriver()) {
      d.toIntroPage2();
      d.click(475, 490);
      d.click(850, 10);
      assertTrue(d.s.goTutorial);
      assertFalse(d.s.tutorial);
    }
  }

  static void bath(SketchDriver d, int code, int times, float expected) {
    for (int i = 0; i < times; i++)
      d.key(code);
    d.waitFor("the bath at " + expected, () -> Math.abs(d.s.tbanho - expected) < 1e-3f);
    d.frames(2);
    assertEquals(expected, d.s.tbanho, 1e-3f);
  }
}
