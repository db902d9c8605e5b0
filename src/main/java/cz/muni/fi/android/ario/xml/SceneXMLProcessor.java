/*
 * Persists saved scenes as one DOM document in an app-private file and restores a chosen scene
 * into a GLInstanceManager. A caller loads the document with loadSavedScenesDocument and changes
 * it in memory with saveNew, saveRewrite, deleteScene or eraseAllSaves. Those changes reach the
 * file only when saveSavedScenesDocument is called; the read helpers and load only query the tree.
 * Each scene element holds an instances list, a models list with per-model counters and a camera
 * position, and scenes are located by scanning for their numeric id attribute. The root count
 * attribute stores the last id passed to saveNew, not the number of scenes.
 */
package cz.muni.fi.android.ario.xml;

import android.content.Context;

import cz.muni.fi.android.ario.opengl.model.GLInstance;
import cz.muni.fi.android.ario.opengl.model.GLInstanceManager;
import cz.muni.fi.android.ario.opengl.model.GLModel;
import cz.muni.fi.android.ario.opengl.model.GLModelManager;
import cz.muni.fi.android.ario.opengl.projection.GLCamera;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * XML format:
 * 
 * <scenes count>
 * 
 * <scene id name time>
 * 
 * <instances count>
 * 
 * <instance id model_id name rot_y pos_x pos_y pos_z master?/> </instances>
 * 
 * <models>
 * 
 * <model id count/> </models>
 * 
 * <camera pos_x pos_y pos_z/>
 * 
 * </scene> </scenes>
 * 
 */
public class SceneXMLProcessor {

	/**
	 * Same name for loading and saving, so both address one file in the app's private storage.
	 */
	private static final String FILENAME = "ario_scenes.xml";

	private static final String SCENES_NODE = "scenes";
	private static final String SCENE_NODE = "scene";
	private static final String INSTANCES_NODE = "instances";
	private static final String INSTANCE_NODE = "instance";
	private static final String MODELS_NODE = "models";
	private static final String MODEL_NODE = "model";
	private static final String CAMERA_NODE = "camera";

	/**
	 * count means something different on each element: the last scene id on the root, the instance
	 * counter on instances, and a model's counter on model.
	 */
	private static final String COUNT_ATTR = "count";
	private static final String ID_ATTR = "id";
	private static final String NAME_ATTR = "name";
	private static final String MODEL_ID_ATTR = "model_id";
	private static final String MASTER_ID_ATTR = "master_id";
	private static final String POS_X_ATTR = "pos_x";
	private static final String POS_Y_ATTR = "pos_y";
	private static final String POS_Z_ATTR = "pos_z";
	private static final String ROT_Y_ATTR = "rot_y";
	private static final String TIME_ATTR = "time";

	// TODO - rewrite to IO exceptions

	private static Document newDocument() {
		// Builds a tree that holds only the scenes root with count 0, which is what
		// readIdCountFromDocument returns on a first run.
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();

		DocumentBuilder docBuilder = null;
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		Document result = docBuilder.newDocument();

		Element rootEl = result.createElement(SCENES_NODE);
		rootEl.setAttribute(COUNT_ATTR, Integer.toString(0));

		result.appendChild(rootEl);
	
		return result;
	}
	
	/**
	 * 
	 * Supposed to be a cyclic opening mechanism, open file, if it can't be
	 * opened, issue newDocument method
	 * 
	 * @return Document from actual save file if it exists, or a newly
	 *         created document if it doesn't
	 */
	public static Document loadSavedScenesDocument(Context context) {
		Document result = null;
		
		FileInputStream fis = null;
		try {
			// openFileInput throws FileNotFoundException when nothing has been saved yet; the
			// empty catch leaves fis null, and the branch below picks a new document.
			fis = context.openFileInput(FILENAME);
		} catch (FileNotFoundException e) {}
		
		// A missing file, or one that fails to parse, yields a fresh document with count 0.
		if (fis == null)
			result = newDocument();
		else {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// A parse failure is only printed and leaves result null, so the return below
				// still falls back to a new document.
				result = dbf.newDocumentBuilder().parse(fis);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} finally {
				try {
					// The stream is closed whether or not parsing succeeded.
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result == null ? newDocument() : result;
	}

	public static int readIdCountFromDocument(Document doc) {
		// Reads the count of the first scenes element. After saveNew(doc, 5, ...) this returns 5
		// even if scenes 1 to 4 were deleted.
		return Integer.parseInt(((Element)  doc.getElementsByTagName(SCENES_NODE).item(0)).getAttribute(COUNT_ATTR));
	}

	public static int readSceneCountFromDocument(Document doc) {
		// Counts the scene elements that exist, so it can differ from readIdCountFromDocument:
		// save ids 1, 2 and 3, delete 2, and this gives 2 while the root count stays 3.
		return doc.getElementsByTagName(SCENE_NODE).getLength();
	}

	public static int readInstanceCountFromScene(Document doc, int sceneId) {
		// Expects sceneId to match a scene; it counts instance elements, not the count attribute
		// of instances.
		return findScene(doc, sceneId).getElementsByTagName(INSTANCE_NODE).getLength();
	}

	public static List<SceneInfo> readScenesInfo(Document doc) {
		List<SceneInfo> result = new ArrayList<SceneInfo>();
		
		// One SceneInfo per scene in document order; its instance count is the number of instance
		// elements under that scene.
		NodeList scenesNL = doc.getElementsByTagName(SCENE_NODE);
		for (int i = 0; i < scenesNL.getLength(); i++) {
			Element sceneEl = (Element) scenesNL.item(i);
			SceneInfo info = new SceneInfo();
			info.setmId(Integer.parseInt(sceneEl.getAttribute(ID_ATTR)));
			info.setmName(sceneEl.getAttribute(NAME_ATTR));
			info.setmTime(sceneEl.getAttribute(TIME_ATTR));
			info.setmInstanceCount(sceneEl.getElementsByTagName(INSTANCE_NODE).getLength());					
			result.add(info);
		}

		return result;
	}

	/**
	 * 
	 * Writes document into an xml file
	 * 
	 */
	public static void saveSavedScenesDocument(Context context, Document document) {
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			// A Transformer with no stylesheet copies the DOM unchanged into the output stream.
			transformer = transformerFactory.newTransformer();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		}

		DOMSource source = new DOMSource(document);
		
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces the existing file, so each save rewrites the whole document.
			fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		try {
			transformer.transform(source, new StreamResult(fos));
		}  catch (TransformerException e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
	}

	/**
	 * Erases all scenes
	 * 
	 */
	public static void eraseAllSaves(Document doc) {
		// Strips every scene and its descendants, leaving the bare root, so a later
		// readIdCountFromDocument gives 0.
		Element rootEl = (Element) doc.getElementsByTagName(SCENES_NODE).item(0);

		// eraising
		removeAllChildren(rootEl);

		// reset scene counter
		rootEl.setAttribute(COUNT_ATTR, Integer.toString(0));

	}

	/**
	 * 
	 * @param sceneID
	 *            Id of a scene which is being searched for
	 * @return Scene node if it was found, or null if it wasn't
	 */
	private static Element findScene(Document doc, int sceneID) {

		Element result = null;

		// Linear scan in document order that parses every scene id; with duplicate ids, the first
		// match wins and later ones can't be reached.
		NodeList scenesNL = doc.getElementsByTagName(SCENE_NODE);

		for (int i = 0; i < scenesNL.getLength(); i++) {
			Element el = (Element) scenesNL.item(i);
			// if that's the scene
			int attrID = Integer.parseInt(el.getAttribute(ID_ATTR));
			if (attrID == sceneID) {
				result = el;
				break;
			}
		}
		return result;
	}

	/**
	 * Removes node representing a scene
	 */
	public static void deleteScene(Document doc, int id) {
		// id must match an existing scene; the scene and all its descendants are detached in
		// memory only.
		Element sceneToDelete = findScene(doc, id);

		sceneToDelete.getParentNode().removeChild(sceneToDelete);
	}


	private static void masterAttr(GLInstance instance, Element instanceEl) {

		// master_id is written only when a master exists, and the binding pass in load uses its
		// absence to skip unbound instances.
		GLInstance master = instance.getMasterInstance();
		if (master != null)
			instanceEl.setAttribute(MASTER_ID_ATTR, Integer.toString(master.getId()));
	}

	// TODO - move method below to some document utils class
	private static void removeAllChildren(Node node) {
		// the child list is live, so always remove the first remaining child
		NodeList list = node.getChildNodes();
		while (list.getLength() > 0)
			removeAllChildrenWithSelf(list.item(0));
	}

	private static void removeAllChildrenWithSelf(Node node) {
		// A node's subtree is emptied before the node itself is detached, so the recursion clears
		// the tree depth-first.
		removeAllChildren(node);
		node.getParentNode().removeChild(node);
	}

	private static void addInstanceElements(Collection<GLInstance> instances, Element instancesEl,
			Document doc) {
		// Writes one instance element per instance in the collection's iteration order; the floats
		// from Float.toString are read back by Float.parseFloat in load.
		for (GLInstance instance : instances) {
			Element instanceEl = doc.createElement(INSTANCE_NODE);

			// ID
			instanceEl.setAttribute(ID_ATTR, Integer.toString(instance.getId()));

			// model ID
			instanceEl.setAttribute(MODEL_ID_ATTR, Integer.toString(instance.getGLModel().getId()));

			// name
			instanceEl.setAttribute(NAME_ATTR, instance.getName());

			// position
			instanceEl.setAttribute(POS_X_ATTR, Float.toString(instance.getCoordX()));
			instanceEl.setAttribute(POS_Y_ATTR, Float.toString(instance.getCoordY()));
			instanceEl.setAttribute(POS_Z_ATTR, Float.toString(instance.getCoordZ()));

			// rotY
			instanceEl.setAttribute(ROT_Y_ATTR, Float.toString(instance.getRotationY()));

			// master
			masterAttr(instance, instanceEl);

			instancesEl.appendChild(instanceEl);
		}
	}

	private static void addModelElements(Collection<GLModel> models, Element modelsEl,
			Document doc) {
		// Stores each model's id and counter, which load restores onto the model with the same id.
		for (GLModel model : models) {
			Element modelEl = doc.createElement(MODEL_NODE);

			// ID
			modelEl.setAttribute(ID_ATTR, Integer.toString(model.getId()));

			// counter
			modelEl.setAttribute(COUNT_ATTR, Integer.toString(model.getCounter()));

			modelsEl.appendChild(modelEl);
		}
	}

	private static void setCameraElement(GLCamera camera, Element cameraEl, Document doc) {				
		// Stores only the eye position; load restores just these three coordinates.
		cameraEl.setAttribute(POS_X_ATTR, Float.toString(camera.getEyeX()));
		cameraEl.setAttribute(POS_Y_ATTR, Float.toString(camera.getEyeY()));
		cameraEl.setAttribute(POS_Z_ATTR, Float.toString(camera.getEyeZ()));
	}
	
	/**
	 * Method designed to rewrite existing save
	 * 
	 * <scene ...>
	 * 
	 * <instances count>
	 * 
	 * <instance id .../> </instances>
	 * 
	 * <models>
	 * 
	 * <model id count/> </models>
	 * 
	 * </scene>
	 * 
	 * 
	 */

	public static void saveRewrite(Document doc, int id, String name, String time, GLInstanceManager instanceManager) {
		
		// Expects the scene to exist already with instances, models and camera children, as
		// saveNew builds them.
		Element sceneEl = findScene(doc, id);
		// name
		sceneEl.setAttribute(NAME_ATTR, name);
		// time
		sceneEl.setAttribute(TIME_ATTR, time);

		// scene exists
		Element instancesEl = (Element) sceneEl.getElementsByTagName(INSTANCES_NODE).item(0);

		// erase children
		instancesEl.setAttribute(COUNT_ATTR, Integer.toString(instanceManager.getCounter()));
		// Removing children leaves attributes alone, so the count set just above survives.
		removeAllChildren(instancesEl);

		addInstanceElements(instanceManager.getAllInstances(), instancesEl, doc);

		// save used models
		// erasing
		Element modelsEl = (Element) sceneEl.getElementsByTagName(MODELS_NODE).item(0);
		// The models list is rebuilt from scratch rather than merged with the old entries.
		removeAllChildren(modelsEl);

		addModelElements(instanceManager.getModels(), modelsEl, doc);
		
		
		// save camera position
		Element cameraEl = (Element) sceneEl.getElementsByTagName(CAMERA_NODE).item(0);
		// The camera element is updated in place; its three position attributes are overwritten.
		setCameraElement(instanceManager.getmCamera(), cameraEl, doc);

	}

	/**
	 * Saves new scene to existing scene document
	 * 
	 * @param doc
	 * @param id
	 * @param name
	 * @param time
	 */
	public static void saveNew(Document doc, int id, String name, String time, GLInstanceManager instanceManager) {

		// The scene is built detached and attached to the root only at the end.
		Element sceneEl = doc.createElement(SCENE_NODE);
		// name
		sceneEl.setAttribute(NAME_ATTR, name);
		// time
		sceneEl.setAttribute(TIME_ATTR, time);
		// ID
		sceneEl.setAttribute(ID_ATTR, Integer.toString(id));

		// instances
		Element instancesEl = doc.createElement(INSTANCES_NODE);
		// Stores the manager's counter, not the number of instance elements; load hands it back
		// through setCounter.
		instancesEl.setAttribute(COUNT_ATTR, Integer.toString(instanceManager.getCounter()));
		sceneEl.appendChild(instancesEl);

		addInstanceElements(instanceManager.getAllInstances(), instancesEl, doc);

		// save used models
		Element modelsEl = doc.createElement(MODELS_NODE);
		sceneEl.appendChild(modelsEl);

		addModelElements(instanceManager.getModels(), modelsEl, doc);

		
		// camera
		Element cameraEl = doc.createElement(CAMERA_NODE);				
		setCameraElement(instanceManager.getmCamera(), cameraEl, doc);
		sceneEl.appendChild(cameraEl);
		
		
		// scene increment
		Element rootEl = (Element)doc.getElementsByTagName(SCENES_NODE).item(0);
		// The root count is set to id itself, not incremented: saving ids 1 then 2 leaves 2, and
		// then saving id 1 again lowers it to 1.
		rootEl.setAttribute(COUNT_ATTR, Integer.toString(id));
		
		// New scenes go after existing ones, so readScenesInfo lists them in save order.
		rootEl.appendChild(sceneEl);
	}

	/**
	 * Loads a scene into manager
	 * 
	 * @param document
	 * @param sceneID
	 * @param instanceManager
	 */
	public static void load(Document document, int sceneID,
			GLInstanceManager instanceManager) {
		// clear out the manager
		instanceManager.destroyScene();
		
		// normalize the document
		document.getDocumentElement().normalize();

		// get the scene
		Element sceneEl = null;

		// Same scan as findScene; sceneEl stays null unless a scene has sceneID, so the id must
		// exist.
		NodeList scenes = document.getElementsByTagName(SCENE_NODE);
		for (int i = 0; i < scenes.getLength(); i++) {
			Element el = (Element) scenes.item(i);			
			if (Integer.parseInt(el.getAttribute(ID_ATTR)) == sceneID) {
				sceneEl = el;
				break;
			}
		}

		// load instances

		GLModelManager modelManager = instanceManager.getModelManager();

		// from main list 'instances' get child 'instance' elements
		NodeList instances = sceneEl.getElementsByTagName(INSTANCE_NODE);
		// The first pass creates and registers every instance before any binding, because a
		// master's element may come after its subordinate's.
		for (int i = 0; i < instances.getLength(); i++) {
			Node node = instances.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
								
				// create & fill out instance
				GLInstance instance = new GLInstance(modelManager);
				// Each instance is attached to its saved model_id's model in the model manager and
				// recorded as a used model.
				instance.setHasher(instanceManager);
				
				// adding model
				int modelId = Integer.parseInt(element
						.getAttribute(MODEL_ID_ATTR));
				GLModel model = modelManager.getModelById(modelId);
				modelManager.addGLModelInstance(model, instance);
				instanceManager.addUsedModel(model);
				
				if (!instanceManager.getUsedModels().contains(model))
					instanceManager.getUsedModels().add(model);
				
				// adding instance
				instance.setId(Integer.parseInt(element.getAttribute(ID_ATTR)));
				
				// Registered by id here so that the second pass can find both ends of each binding
				// with getGLInstanceById.
				instanceManager.addInstanceToMap(instance.getId(), instance);	
				
				// instance name
				instance.setName(element.getAttribute(NAME_ATTR));

				// instance position
				instance.setPosition(
						Float.parseFloat(element.getAttribute(POS_X_ATTR)),
						Float.parseFloat(element.getAttribute(POS_Y_ATTR)),
						Float.parseFloat(element.getAttribute(POS_Z_ATTR)));

				// instance rot Y
				instance.setRotationY(Float.parseFloat(element
						.getAttribute(ROT_Y_ATTR)));
			}

		}
		
		// bindings
		for (int i = 0; i < instances.getLength(); i++) {
			Node node = instances.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				// A missing attribute reads as an empty string through getAttribute, so only
				// instances saved with a master are bound. For example, instance 4 with master_id
				// 2 is bound to instance 2 even if 4 comes first in the document.
				String masterIdAttr = element.getAttribute(MASTER_ID_ATTR);
				if ((masterIdAttr != null) && (!masterIdAttr.isEmpty())) {				
					GLInstance masterInstance = instanceManager.getGLInstanceById(Integer.parseInt(masterIdAttr));
					GLInstance subInstance = instanceManager.getGLInstanceById(Integer.parseInt(element.getAttribute(ID_ATTR)));
					subInstance.bindToMaster(masterInstance);
				}				
			}

		}
		
		// load instances counter
		instanceManager.setCounter(Integer.parseInt(((Element) sceneEl.getElementsByTagName(
							INSTANCES_NODE).item(0)).getAttribute(COUNT_ATTR)));

		// Restores each saved model counter onto the model with that id.
		NodeList models = sceneEl.getElementsByTagName(MODEL_NODE);
		for (int i = 0; i < models.getLength(); i++) {
			Node node = models.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;

				modelManager.getGLModelById(Integer.parseInt(element.getAttribute(ID_ATTR)))
						.setCounter(Integer.parseInt(element.getAttribute(COUNT_ATTR)));
			}
		}

		// load camera data

		Element cameraEl = (Element)sceneEl.getElementsByTagName(CAMERA_NODE).item(0);
		
		// Only the camera position is restored; any other camera state is left as it was.
		GLCamera camera = instanceManager.getmCamera();
		camera.setPosition(
				Float.parseFloat(cameraEl.getAttribute(POS_X_ATTR)),
				Float.parseFloat(cameraEl.getAttribute(POS_Y_ATTR)),
				Float.parseFloat(cameraEl.getAttribute(POS_Z_ATTR)));
				
	}

}
