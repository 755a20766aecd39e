/*
 * Holds the checkImage entries found directly under a CheckImages element, starting from an empty
 * list. getCheckImageDataList returns that list itself, so changes made by callers show up here.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.checkimage.CheckImageData;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CheckImages", strict=false)
public class CheckImageDataContainer extends BaseDataContainer
{
	@ElementList(inline = true, required = false, entry = "checkImage")
	private List<CheckImageData> mCheckImages;

	public CheckImageDataContainer()
	{
		super();
		mCheckImages = new ArrayList<>();
	}

	public List<CheckImageData> getCheckImageDataList()
	{
		return mCheckImages;
	}
}
