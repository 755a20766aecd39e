/*
 * Holds a deposit slip image read from an AssociatedTransactionImage element: front and back image
 * strings plus type, side, account id and amount. Only the images and the amount have getters.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.Money;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AssociatedTransactionImage", strict=false)
public class DepositSlipImageDataContainer extends BaseDataContainer
{
	@Element(name = "image", required = false)
	private String mImage;

	@Element(name = "backimage", required = false)
	private String mBackimage;

	@Element(name = "imageType", required = false)
	private String mImageType;

	@Element(name = "imageSide", required = false)
	private String mImageSide;

	@Element(name = "accountId", required = false)
	private String mAccountId;

	@Element(name = "amount", required = false)
	private Money mAmount;

	public final String getAmount()
	{
		// Throws NullPointerException when the amount element was absent, because mAmount is then
		// null.
		return mAmount.getAmount();
	}

	public String getDepositSlipBackImage()
	{
		return mBackimage;
	}

	public String getDepositSlipFrontImage()
	{
		return mImage;
	}
}
