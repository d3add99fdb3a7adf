/*
 * Walks the help from the second intro page through its steps and out, each test on a fresh sketch
 * that the try block closes.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import processing.core.PConstants;

class HelpTest {
  @Test
  void stepOneTurnsTheViewAndMovesOneStep() {
    try (SketchDriver d = new SketchDriver()) {
      d.toHelp();
      assertTrue(d.s.goTutorial && d.s.tutorial);
      assertEquals(1, d.s.marcador);
      // Dragging to the right turns the view, leaving teta below zero.
      d.drag(400, 300, 500, 300);
      assertTrue(d.s.teta < 0);
      d.click(840, 630);
      assertEquals(2, d.s.marcador);
      // marcador stays at 2 over idle frames, so the step does not advance by itself.
      d.frames(3);
      assertEquals(2, d.s.marcador);
    }
  }

  @Test
  void stepTwoSetsTheBathShowsTheChartAndStartsTheTest() {
    try (SketchDriver d = new SketchDriver()) {
      d.toHelp();
      d.click(840, 630);
      d.bath(PConstants.UP, 1, 0.1f);
      d.bath(PConstants.DOWN, 1, 0f);
      d.bath(PConstants.RIGHT, 1, 1f);
      d.waitFor("the piece to warm", () -> d.s.tpeca > 0.5f);
      d.bath(PConstants.LEFT, 1, 0f);
      // From 0, 205 right presses stop at 200 and 325 left presses stop at -120, so the bath is
      // clamped to that range.
      d.bath(PConstants.RIGHT, 205, 200f);
      d.bath(PConstants.UP, 1, 200f);
      d.bath(PConstants.LEFT, 325, -120f);
      d.bath(PConstants.DOWN, 1, -120f);
      d.click(700, 640);
      assertTrue(d.s.goGraf);
      d.click(800, 90);
      assertFalse(d.s.goGraf);
      // This click leaves the help and zeroes tbanho, tpeca and teta.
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
      d.toHelp();
      d.click(850, 10);
      assertTrue(d.s.goTutorial);
      assertFalse(d.s.tutorial);
    }
  }
}
