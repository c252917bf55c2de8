package com.brasanix.plaza.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Caches one package's name and Resources so theme lookups can be resolved by name at runtime.
 */
public class MCThemeResource {

    private static MCThemeResource mcThemeResource;   
    private String pkg;
    private Resources resources;

    private MCThemeResource(Context context){

        pkg = context.getPackageName();

        resources = context.getResources();

    }

    /**
     * Returns the existing instance whatever context is passed, even one built for another
     * package.
     */
    public static MCThemeResource getInstance(Context context) {

        if (mcThemeResource == null) {

            mcThemeResource = new MCThemeResource(context);

        }

        return mcThemeResource;

    }    

    /**
     * The instance is rebuilt whenever the requested package differs. If that package's context
     * can't be created, the caller's context is used, so pkg stays unequal and every such call
     * rebuilds.
     */
    public static MCThemeResource getInstance(Context context, String packageName) {

    	Context packageContext=context;

    	try {

    		packageContext=context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

    	} catch (Exception e) {

    		packageContext=context;

    	}

    	if (mcThemeResource == null || !mcThemeResource.pkg.equals(packageName)) {

    		mcThemeResource = new MCThemeResource(packageContext);

    	}

    	return mcThemeResource;

    }

    protected int getResourcesId(Context ctx, String resourcesType, String location) {

    	int resId = 0;

    	try {

    		resId = resources.getIdentifier(location, resourcesType,pkg);

    	} catch (Exception e) {

    		e.printStackTrace();

    	}

    	return resId;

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

    /**
     * Returns 0 when the name is unknown, the same value as fully transparent black.
     */
    public int getColor(String location) {

    	int clr = 0;

    	int resId = getColorId(location);

    	try {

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

    /**
     * Returns null when the drawable is missing.
     */
    public Drawable getDrawable(String location) {

    	Drawable drawable = null;

    	try {

    		int resId = getDrawableId(location);

    		drawable = resources.getDrawable(resId);

    	} catch (Exception e) {

    	}

    	return drawable;

    }

}
