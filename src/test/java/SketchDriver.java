import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.function.BooleanSupplier;
import processing.core.PApplet;
import processing.core.PConstants;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Starts the sketch as main does and drives it with posted input events, handled on the sketch's
 * own thread as a user's are.
 */
class SketchDriver implements AutoCloseable {
  final pendulo3d6 s;
  int x, y;

  SketchDriver() {
    this(new pendulo3d6());
  }

  SketchDriver(pendulo3d6 sketch) {
    s = sketch;
    PApplet.runSketch(new String[] { "pendulo3d6" }, s);
    // Blocks until the sketch has drawn once, so posted events reach a running sketch.
    waitFor("the first frame", () -> s.frameCount > 0);
  }

  void mouse(int action, int x, int y) {
    // Left button, one click, no modifiers and no native event.
    s.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PConstants.LEFT, 1));
  }

  /**
   * Moves the hand and lets a frame pass. The move restarts the sketch's loop and its idle timer,
   * so that the events posted next are all handled on the sketch's own thread.
   */
  void moveTo(int toX, int toY) {
    x = toX;
    y = toY;
    frames(1);
  }

  /** Presses and releases at the spot and moves a pixel away, as a hand does. */
  void click(int atX, int atY) {
    moveTo(atX, atY);
    mouse(MouseEvent.PRESS, atX, atY);
    mouse(MouseEvent.RELEASE, atX, atY);
    moveTo(atX + 1, atY + 1);
    frames(2);
  }

  void drag(int fromX, int fromY, int toX, int toY) {
    moveTo(fromX, fromY);
    mouse(MouseEvent.PRESS, fromX, fromY);
    mouse(MouseEvent.DRAG, toX, toY);
    mouse(MouseEvent.RELEASE, toX, toY);
    moveTo(toX, toY);
  }

  void key(int code) {
    // The key char is CODED, so the sketch reads the arrow from the key code.
    s.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, (char) PConstants.CODED, code, false));
  }

  /**
   * Lets n whole frames pass, with the hand resting on the mouse so that the sketch keeps drawing.
   * The frame under way may have taken its events already and is not counted.
   */
  void frames(int n) {
    // One frame more than asked skips the frame under way. For example, at frameCount 10 with n =
    // 2, this waits for frame 13.
    int end = s.frameCount + n + 1;
    waitFor(n + " frames", () -> {
      mouse(MouseEvent.MOVE, x, y);
      return s.frameCount >= end;
    });
  }

  /** Waits, without touching the mouse, until the sketch reaches a state. */
  void waitFor(String what, BooleanSupplier done) {
    // Three minutes at most, polled every 100 ms. Timing out fails the test instead of hanging it.
    long deadline = System.currentTimeMillis() + 180_000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > deadline)
        fail("timed out waiting for " + what);
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        // Rethrown unchecked so that callers need not declare the interruption.
        throw new RuntimeException(e);
      }
    }
  }

  /** The first intro page's ">>", then the second page is ready for clicks. */
  void toIntroPage2() {
    click(790, 465);
    waitFor("the second intro page", () -> s.liberar);
  }

  /** "Ajuda" on the second intro page: help step 1. */
  void toHelp() {
    toIntroPage2();
    click(475, 490);
  }

  /** "Teste" on the second intro page: the test screen. */
  void toTestScreen() {
    toIntroPage2();
    click(725, 490);
  }

  /** Presses an arrow key the given times, then checks where the bath stays. */
  void bath(int code, int times, float expected) {
    for (int i = 0; i < times; i++)
      key(code);
    // Waits for the bath to reach the value. Two more frames then show that no late step moves it
    // past that value.
    waitFor("the bath at " + expected, () -> Math.abs(s.tbanho - expected) < 1e-3f);
    frames(2);
    assertEquals(expected, s.tbanho, 1e-3f);
  }

  @Override
  public void close() {
    // Stops the animation thread before hiding the window, so no further frames are drawn.
    s.getSurface().stopThread();
    s.getSurface().setVisible(false);
  }
}
