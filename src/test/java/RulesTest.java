/*
 * Checks the positions that the road marks, palm trees, stars and greeting text should reach after
 * being moved and recycled, on a sketch that is constructed but never run, so each test calls the
 * generation helpers itself.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules that the highway, the starfield and the greetings rest on, on a sketch without a
 * window.
 */
public class RulesTest {

  /**
   * JUnit makes a fresh test instance per test method, so each test starts from a new sketch.
   */
  graffathon2018 sketch = new graffathon2018();

  @Test
  void roadMarksAreLaidAndRecycled() {
    sketch.generateRoadMarks();
    sketch.initTrees();
    assertEquals(15, sketch.marks.size());
    assertEquals(0, sketch.marks.get(0).z1);
    assertEquals(-8400, sketch.marks.get(14).z1);

    // Nothing has passed yet
    sketch.checkRoadmarksAndTrees();
    assertEquals(0, sketch.marks.get(0).z1);

    sketch.moveRoadmarks(200);
    sketch.checkRoadmarksAndTrees();
    assertEquals(15, sketch.marks.size());
    // With marks 600 apart, the first mark has moved to 200 and passed, so the former second mark,
    // now at -400, leads.
    assertEquals(-400, sketch.marks.get(0).z1);
    // The recycled mark goes one spacing behind the previous last one: -8200 - 600.
    assertEquals(-8800, sketch.marks.get(14).z1);
  }

  @Test
  void treesAreRecycledOnTheirOwnSideAndTakeTheBeat() {
    sketch.generateRoadMarks();
    sketch.initTrees();
    sketch.moveTrees(499);
    sketch.checkRoadmarksAndTrees();
    assertEquals(499, sketch.treesLeft.get(0).z);

    // At 500 the front trees have passed, so the asserts expect them re-queued at index 7, one
    // TREES_DISTANCE behind the farthest.
    sketch.moveTrees(1);
    float farthest = sketch.treesLeft.get(sketch.treesLeft.size()-1).z;
    sketch.checkRoadmarksAndTrees();
    for (graffathon2018.Puu tree : sketch.treesLeft) {
      assertTrue(tree.z < 500);
    }
    assertEquals(farthest - sketch.TREES_DISTANCE, sketch.treesLeft.get(7).z);
    assertEquals(-500, sketch.treesLeft.get(7).x);
    assertEquals(farthest - sketch.TREES_DISTANCE, sketch.treesRight.get(7).z);
    assertEquals(500, sketch.treesRight.get(7).x);

    sketch.beat = 0.75f;
    sketch.beatTrees();
    for (int i = 0; i < 8; i++) {
      assertEquals(0.75f, sketch.treesLeft.get(i).palmMod);
      assertEquals(0.75f, sketch.treesRight.get(i).palmMod);
    }
  }

  @Test
  void starRespawnsAtTheFarPlaneAfterPassingTheCamera() {
    graffathon2018.Star star = sketch.new Star();
    star.z = 500;
    star.pz = 700;
    star.update();
    assertEquals(490, star.z);
    assertEquals(700, star.pz);

    star.z = 10;
    star.update();
    // Passing z below the camera resets both z and pz to the sketch width.
    assertEquals(sketch.width, star.z);
    assertEquals(sketch.width, star.pz);
  }

  @Test
  void greetingsMoveTowardsTheCamera() {
    sketch.moveText(2);
    assertEquals(-998, sketch.z);
  }
}
