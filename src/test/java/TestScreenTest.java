/*
 * Runs the test screen end to end: placing the piece, starting, pausing and finishing the swing,
 * then checking the energy curve, the point drawn on graf, and when the piece is accepted.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import processing.core.PConstants;

class TestScreenTest {
  @Test
  void wholeTestPlotsTheAbsorbedEnergy() {
    try (SketchDriver d = new SketchDriver()) {
      d.toTestScreen();
      d.click(620, 117);
      assertTrue(d.s.flagpeca);
      d.waitFor("the piece on the anvil", () -> d.s.xpeca == 0);
      d.click(220, 630);
      assertTrue(d.s.goB);
      d.click(220, 630);
      assertFalse(d.s.goB);
      // While paused, arot stays the same over three frames.
      float paused = d.s.arot;
      d.frames(3);
      assertEquals(paused, d.s.arot);
      d.click(220, 630);
      d.waitFor("the end of the swing", () -> d.s.arot + d.s.offset >= d.s.angfinal);
      d.frames(2);

      // For a tpeca of 0, t is 2.166 and the curve gives about 59.9, which enAbs must match within
      // 3; angfinal then follows as 2π/3·(1 − 59.9/200) ≈ 1.467.
      double t = d.s.tpeca + 2.166;
      double curve = 57.717 + 59.939 * Math.tanh(t / 60);
      assertEquals(curve, d.s.enAbs, 3.0);
      assertEquals(2 * Math.PI / 3 * (1 - d.s.enAbs / 200), d.s.angfinal, 1e-4);
      // x maps the bath range -120..200 onto 0..280 and y maps energy 0..120 onto 160..0; tbanho 0
      // and enAbs 59.9 give pixel 105,80, which must be opaque black while row 20 stays fully
      // transparent.
      int x = Math.round((d.s.tbanho + 120) * 280 / 320), y = Math.round(160 - d.s.enAbs / 120 * 160);
      assertEquals(0xff000000, d.s.graf.get(x, y));
      assertEquals(0, d.s.graf.get(x, 20) >>> 24);

      // After a swing the piece is refused until "Novo teste", even with a new test set up.
      d.click(770, 640);
      // The top-right strip leaves the help that the click above opened.
      d.click(850, 10);
      assertFalse(d.s.flagpeca);
      d.click(620, 117);
      assertFalse(d.s.flagpeca);

      // After a swing the same button resets arot, xpeca, enAbs and goB but keeps the plotted
      // point.
      d.click(220, 630);
      assertEquals(0, d.s.arot);
      assertEquals(50f, d.s.xpeca);
      assertEquals(0, d.s.enAbs);
      assertFalse(d.s.goB);
      assertEquals(0xff000000, d.s.graf.get(x, y));
      d.click(620, 117);
      assertTrue(d.s.flagpeca);
    }
  }

  @Test
  void pieceWaitsForTheBathTemperature() {
    try (SketchDriver d = new SketchDriver()) {
      d.toTestScreen();
      d.bath(PConstants.UP, 2, 0.2f);
      d.click(620, 117);
      assertTrue(d.s.flagalertatemp);
      assertFalse(d.s.flagpeca);
      d.waitFor("the warning to clear", () -> !d.s.flagalertatemp);
      // When the warning clears, tpeca is near the bath but not yet within 0.02, so the piece is
      // still refused.
      assertTrue(Math.abs(d.s.tpeca - d.s.tbanho) < 0.08f);
      d.click(620, 117);
      assertFalse(d.s.flagpeca);
      d.waitFor("the piece at the bath's temperature", () -> Math.abs(d.s.tpeca - d.s.tbanho) < 0.02f);
      d.click(620, 117);
      assertTrue(d.s.flagpeca);
      // Once the piece is taken, the right arrow leaves tbanho at 0.2.
      d.key(PConstants.RIGHT);
      d.frames(2);
      assertEquals(0.2f, d.s.tbanho, 1e-4f);
    }
  }

  @Test
  void beginningAndHelpLeaveTheTestScreen() {
    try (SketchDriver d = new SketchDriver()) {
      d.toTestScreen();
      d.click(665, 640);
      assertFalse(d.s.goTutorial);
      d.click(475, 490);
      assertTrue(d.s.goTutorial && d.s.tutorial);
      assertEquals(1, d.s.marcador);
      d.click(850, 10);
      assertFalse(d.s.tutorial);
      d.click(770, 640);
      assertTrue(d.s.tutorial);
      assertEquals(1, d.s.marcador);
    }
  }
}
