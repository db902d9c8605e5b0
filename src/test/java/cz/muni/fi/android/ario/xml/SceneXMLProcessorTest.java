/*
 * Exercises SceneXMLProcessor on a DOM document of saved scenes: loading it from the app's file,
 * adding, rewriting and deleting scenes, and writing the file back. Scene contents come from the
 * shared instance manager that ArioDevice.start sets up. Each saved instance count is therefore
 * whatever the test has added by then. scenes flattens the document into strings that can be
 * compared.
 */
package cz.muni.fi.android.ario.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.ArioDevice;
import cz.muni.fi.android.ario.opengl.model.GLInstanceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The saves document's rules: empty start, rewrite in place, unique ids, the file round trip. */
@RunWith(RobolectricTestRunner.class)
public class SceneXMLProcessorTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Each scene as "id name time instances". */
    private static List<String> scenes(Document doc) {
        List<String> result = new ArrayList<>();
        for (SceneInfo info : SceneXMLProcessor.readScenesInfo(doc)) {
            result.add(info.getmId() + " " + info.getmName() + " " + info.getmTime() + " " + info.getmInstanceCount());
        }
        return result;
    }

    /**
     * Starts the device so ApplicationStatic.mInstanceManager is in place, then adds count
     * instances of the first model.
     */
    private static GLInstanceManager startWithInstances(int count) {
        ArioDevice.start();
        GLInstanceManager manager = ApplicationStatic.mInstanceManager;
        for (int i = 0; i < count; i++) {
            manager.addInstance(manager.getModels().get(0));
        }
        return manager;
    }

    @Test
    public void missingFileGivesAnEmptyDocument() {
        // Deleting the file first sends the load down the no-file path, whatever an earlier run
        // left behind.
        mContext.deleteFile("ario_scenes.xml");
        Document doc = SceneXMLProcessor.loadSavedScenesDocument(mContext);
        assertEquals(0, SceneXMLProcessor.readSceneCountFromDocument(doc));
        assertEquals(0, SceneXMLProcessor.readIdCountFromDocument(doc));
        assertTrue(SceneXMLProcessor.readScenesInfo(doc).isEmpty());
    }

    @Test
    public void saveRewriteKeepsIdAndNameAndReplacesTimeInstancesAndModelsInPlace() {
        GLInstanceManager manager = startWithInstances(2);
        Document doc = SceneXMLProcessor.loadSavedScenesDocument(mContext);
        SceneXMLProcessor.saveNew(doc, 1, "first", "t1", manager);
        SceneXMLProcessor.saveNew(doc, 2, "second", "t2", manager);

        manager.addInstance(manager.getModels().get(0));
        manager.addInstance(manager.getModels().get(1));
        // By now the manager holds four instances, three of the first model and one of the second,
        // and the rewritten scene must record them.
        SceneXMLProcessor.saveRewrite(doc, 1, "first", "t3", manager);

        assertEquals(List.of("1 first t3 4", "2 second t2 2"), scenes(doc));
        // The rewrite takes no new id, so the id count stays at 2.
        assertEquals(2, SceneXMLProcessor.readIdCountFromDocument(doc));
        Element first = (Element) doc.getElementsByTagName("scene").item(0);
        // Single instances and camera elements show that the rewrite replaced the old children
        // instead of appending beside them; the scene also keeps its first place.
        assertEquals(1, first.getElementsByTagName("instances").getLength());
        assertEquals("4", ((Element) first.getElementsByTagName("instances").item(0)).getAttribute("count"));
        assertEquals(manager.getModels().size(), first.getElementsByTagName("model").getLength());
        assertEquals("3", ((Element) first.getElementsByTagName("model").item(0)).getAttribute("count"));
        assertEquals(1, first.getElementsByTagName("camera").getLength());
    }

    @Test
    public void idsStayUniqueAfterDeleteAndTheFileGivesBackTheSameScenes() {
        GLInstanceManager manager = startWithInstances(0);
        Document doc = SceneXMLProcessor.loadSavedScenesDocument(mContext);
        for (String name : new String[] {"a", "b", "c"}) {
            manager.addInstance(manager.getModels().get(0));
            // Ids come from the stored id count plus one, so scenes a, b and c get ids 1, 2 and 3
            // and hold one, two and three instances.
            int id = SceneXMLProcessor.readIdCountFromDocument(doc) + 1;
            SceneXMLProcessor.saveNew(doc, id, name, "t" + name, manager);
        }
        SceneXMLProcessor.saveSavedScenesDocument(mContext, doc);

        SceneXMLProcessor.deleteScene(doc, 2);
        assertEquals(List.of("1 a ta 1", "3 c tc 3"), scenes(doc));
        manager.addInstance(manager.getModels().get(0));
        // After scene 2 is deleted, the id count still reads 3 while only two scenes remain, so
        // the new scene gets id 4 instead of reusing an id.
        SceneXMLProcessor.saveNew(doc, SceneXMLProcessor.readIdCountFromDocument(doc) + 1, "d", "td", manager);
        assertEquals(List.of("1 a ta 1", "3 c tc 3", "4 d td 4"), scenes(doc));

        SceneXMLProcessor.saveSavedScenesDocument(mContext, doc);
        // This save wrote over the file saved earlier in the test; loading it back must give the
        // same scenes and id count.
        Document back = SceneXMLProcessor.loadSavedScenesDocument(mContext);
        assertEquals(scenes(doc), scenes(back));
        assertEquals(4, SceneXMLProcessor.readIdCountFromDocument(back));
    }
}
