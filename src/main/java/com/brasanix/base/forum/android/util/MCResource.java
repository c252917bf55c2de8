/*
 * Looks up resources by name at run time through Resources.getIdentifier, for one package at a
 * time. A single static instance keeps the package name and Resources of the context it was built
 * from. A missing name gives 0 for ids and colours and null for strings and drawables; none of the
 * lookups throws.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class MCResource {

    /**
     * Replaced when getInstance is called with a different package name.
     */
    private static MCResource mcResource;   
    private String pkg;
    private Resources resources;

    private MCResource(Context context){

        pkg = context.getPackageName();

        resources = context.getResources();

    }

    /**
     * Returns the existing instance whatever package it was built for.
     */
    public static MCResource getInstance(Context context) {

        if (mcResource == null) {

            mcResource = new MCResource(context);

        }

        return mcResource;

    }    

    public static MCResource getInstance(Context context, String packageName) {

    	Context packageContext=context;

    	try {

    		// If this fails, the caller's own context is used, and its package name differs from
    		// packageName, so each such call builds a new instance.
    		packageContext=context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

    	} catch (Exception e) {

    		packageContext=context;

    	}

    	if (mcResource == null || !mcResource.pkg.equals(packageName)) {

    		mcResource = new MCResource(packageContext);

    	}

    	return mcResource;

    }

    protected int getResourcesId(Context ctx, String resourcesType, String location) {

    	int resId = 0;

    	try {

    		// getIdentifier returns 0 when no resource has this name and type.
    		resId = resources.getIdentifier(location, resourcesType,pkg);

    	} catch (Exception e) {

    		e.printStackTrace();

    	}

    	return resId;

    }

    public int getLayoutId(String location) {

    	return getResourcesId(null, "layout", location);

    }

    public int getViewId(String location) {

    	return getResourcesId(null, "id", location);

    }

    public int getStringId(String location) {

    	return getResourcesId(null, "string", location);

    }

    /**
     * Returns null when the string is missing.
     */
    public String getString(String location) {

    	String str = null;

    	try {

    		// A missing name gives id 0, whose lookup throws and becomes null here;
    		// MCForumErrorUtil falls back on that null.
    		str = resources.getString(getStringId(location));

    	} catch (Exception e) {

    	}

    	return str;

    }

    public int getColorId(String location) {

    	int resId = 0;

    	try {

    		resId = resources.getIdentifier(location, "color", pkg);

    	} catch (Exception e) {

    		e.printStackTrace();

    	}

    	return resId;

    }

    public int getColor(String location) {

    	int clr = 0;

    	int resId = getColorId(location);

    	try {

    		// A missing colour leaves 0, which is fully transparent.
    		clr = resources.getColor(resId);

    	} catch (Exception e) {

    		e.printStackTrace();

    	}	

    	return clr;

    }

    public int getDrawableId(String location) {

    	int resId = 0;

    	try {

    		resId = resources.getIdentifier(location, "drawable", pkg);

    	} catch (Exception e) {

    		e.printStackTrace();

    	}

    	return resId;

    }

    public Drawable getDrawable(String location) {

    	Drawable drawable = null;

    	try {

    		int resId = getDrawableId(location);

    		// As in getString, a missing name gives id 0 and returns null.
    		drawable = resources.getDrawable(resId);

    	} catch (Exception e) {

    	}

    	return drawable;

    }

}
