/*
 * Orders gallery album entries by name using String natural ordering, which is case-sensitive and
 * compares UTF-16 code units.
 */
package com.dalveren.app.manager.image.gallery;

import com.dalveren.app.data.viewmodel.GalleryAlbumInfo;

import java.util.Comparator;

public final class GalleryAlbumNameComparator implements Comparator
{
	@Override
	public final int compare(Object obj, Object obj1)
	{
		// This is a raw Comparator, so an argument that is not a GalleryAlbumInfo throws
		// ClassCastException, and a null name on either side throws NullPointerException.
		GalleryAlbumInfo galleryalbuminfo = (GalleryAlbumInfo)obj;
		GalleryAlbumInfo galleryalbuminfo1 = (GalleryAlbumInfo)obj1;
		return galleryalbuminfo.getName().compareTo(galleryalbuminfo1.getName());
	}
}
