package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * An image of a topic or reply, as the image viewer shows it.
 */
public class RichImageModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
