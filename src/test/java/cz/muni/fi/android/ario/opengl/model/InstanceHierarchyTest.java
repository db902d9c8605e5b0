/*
 * Builds a chain of instances through GLInstanceManager: a cube on top, a house under it, and a
 * second cube under the house. It then checks how moves, rotations, deletes and master changes act
 * on that chain. setUp swaps the shared static context for the Robolectric application and
 * tearDown puts it back. Every instance is made with add, which relies on the manager's active
 * instance.
 */
package cz.muni.fi.android.ario.opengl.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.opengl.projection.GLCamera;

import java.util.Arrays;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Master/sub-instance rules of GLInstance and GLInstanceManager, without the app around them. */
@RunWith(RobolectricTestRunner.class)
public class InstanceHierarchyTest {

    /**
     * Keeps the static context found before setUp so tearDown can restore it; the field is shared
     * by every test in the run.
     */
    private Context mOldContext;
    private GLInstanceManager mManager;
    private GLModel mCube, mHouse, mChurch;
    private GLInstance mTop, mMiddle, mBottom;

    @Before
    public void setUp() {
        mOldContext = ApplicationStatic.mMainContext;
        ApplicationStatic.mMainContext = RuntimeEnvironment.getApplication();
        GLModelManager models = new GLModelManager();
        for (String name : new String[] {"Cube", "House", "Church"}) {
            GLResource resource = new GLResource();
            resource.setName(name);
            models.createModel(resource);
        }
        // These ids assume models are numbered from 1 in the order createModel received them,
        // matching the loop above.
        mCube = models.getModelById(1);
        mHouse = models.getModelById(2);
        mChurch = models.getModelById(3);
        GLCamera camera = new GLCamera();
        camera.init(0, 0, 0, 0, 0, -1, 0, 1, 0);
        mManager = new GLInstanceManager();
        mManager.setCamera(camera);
        mManager.setModelManager(models);
        // Cube_1 on top, House_1 under it, Cube_2 under the house.
        mTop = add(mCube, null);
        mMiddle = add(mHouse, mTop);
        mBottom = add(mCube, mMiddle);
    }

    @After
    public void tearDown() {
        ApplicationStatic.mMainContext = mOldContext;
    }

    /**
     * addInstance makes the new instance the active one, and setMasterToActiveInstance acts on
     * whatever is active, so the two calls must stay in this order; a null master leaves the
     * instance a root.
     */
    private GLInstance add(GLModel model, GLInstance master) {
        mManager.addInstance(model);
        mManager.setMasterToActiveInstance(master);
        return mManager.getActiveInstance();
    }

    private static String label(GLModel model) {
        return model.getItemTextView().getText().toString();
    }

    @Test
    public void moveAndRotateYCarryTheSubtreeButSetPositionDoesNot() {
        mTop.setPosition(1, 0, 0);
        mMiddle.setPosition(3, 0, 0);
        mBottom.setPosition(1, 0, 2);
        mTop.move(0, 1, 0);
        assertEquals(1f, mBottom.getCoordY(), 1e-5f);

        // Children turn about the top instance at (1, 1, 0). The middle's offset (2, 0, 0) becomes
        // (0, 0, -2), landing at x 1, z -2. The bottom's offset (0, 0, 2) becomes (2, 0, 0),
        // landing at x 3, z 0. The bottom's own yaw also becomes 90.
        mTop.rotateY(90);
        assertEquals(1f, mMiddle.getCoordX(), 1e-5f);
        assertEquals(-2f, mMiddle.getCoordZ(), 1e-5f);
        assertEquals(3f, mBottom.getCoordX(), 1e-5f);
        assertEquals(0f, mBottom.getCoordZ(), 1e-5f);
        assertEquals(90f, mBottom.getRotationY(), 1e-5f);

        mTop.setPosition(5, 0, 0);
        assertEquals(1f, mMiddle.getCoordX(), 1e-5f);
    }

    @Test
    public void deletingOneInstanceHandsItsChildrenToTheMasterOrMakesThemRoots() {
        mManager.selectActiveInstance(mMiddle);
        mManager.deleteActiveInstancePreserve();
        assertSame(mTop, mBottom.getMasterInstance());
        assertEquals(Arrays.asList(mBottom), mTop.getSubInstances());

        GLInstance leaf = add(mChurch, mBottom);
        mManager.selectActiveInstance(mBottom);
        // A plain delete does not pass children upward: the church under the deleted bottom
        // becomes a root instead of joining the top.
        mManager.deleteActiveInstance();
        assertNull(leaf.getMasterInstance());
        assertTrue(mTop.getSubInstances().isEmpty());
        // The chain took ids 1 to 3 and the church got 4 after id 2 was deleted, so ids of deleted
        // instances are not given out again.
        assertEquals(Set.of(1, 4), mManager.getmInstancesMap().keySet());
    }

    @Test
    public void deleteHierarchyRemovesTheSubtreeFromMapModelsAndUsedModels() {
        add(mChurch, mMiddle);
        mManager.selectActiveInstance(mMiddle);
        mManager.deleteActiveHierarchy();
        assertEquals(Set.of(1), mManager.getmInstancesMap().keySet());
        assertTrue(mTop.getSubInstances().isEmpty());
        // Labels read "(count) name". The cube drops from two instances to one as the bottom goes,
        // and the church from one to zero. The house, with none left, leaves the used models.
        assertEquals("(1) Cube", label(mCube));
        assertEquals("(0) Church", label(mChurch));
        assertEquals(Arrays.asList(mCube), mManager.getUsedModels());
    }

    @Test
    public void setMasterMovesTheActiveInstanceFromTheOldMasterToTheNew() {
        mManager.selectActiveInstance(mBottom);
        mManager.setMasterToActiveInstance(mTop);
        assertSame(mTop, mBottom.getMasterInstance());
        assertTrue(mMiddle.getSubInstances().isEmpty());
        // The moved instance is appended after the top's existing child.
        assertEquals(Arrays.asList(mMiddle, mBottom), mTop.getSubInstances());
    }
}
