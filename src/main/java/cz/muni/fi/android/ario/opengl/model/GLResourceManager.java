package cz.muni.fi.android.ario.opengl.model;

import cz.muni.fi.android.ario.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The class that stores all model resources.
 * All resources should be added to the mResources list!
 */
public class GLResourceManager {
	
	private final List<GLResource> mResources;
	
	public GLResourceManager() {
		mResources = new ArrayList<GLResource>();
	}
	
	/**
	 * Insert all resources into the list here.
	 * Use the 'addResource' method for that.
	 */
	public void init() {
		// Each call appends, so calling init twice lists every model twice; list order follows the
		// call order here. Several models share the wood texture.
		addResource(R.raw.m_cube, R.drawable.m_cube, "Cube_1x1");
		addResource(R.raw.m_house_yellow, R.drawable.m_house_yellow, "House");
		addResource(R.raw.m_church, R.drawable.m_church, "Church");
		addResource(R.raw.m_cone, R.drawable.m_cone, "Cone");
		addResource(R.raw.m_table, R.drawable.m_wood, "Table");
		addResource(R.raw.m_bench, R.drawable.m_wood, "Bench");
		addResource(R.raw.m_shelf, R.drawable.m_wood, "Shelf");
		addResource(R.raw.m_tea_table, R.drawable.m_wood, "Tea_Table");
		addResource(R.raw.m_chair, R.drawable.m_wood, "Chair");
	}
	
	/**
	 * Add a resource to the list.
	 */
	public void addResource(int mesh, int texture, String name) {
		GLResource resource = new GLResource();
		resource.setMesh(mesh);
		resource.setTexture(texture);
		resource.setName(name);
		mResources.add(resource);
	}
	
	/**
	 * Get models.
	 * 
	 * @return unmodifiable list of resources
	 */
	public List<GLResource> getResources() {
		// Read-only view of the same list, so resources added later still show through it.
		return (Collections.unmodifiableList(mResources));
	}

}
