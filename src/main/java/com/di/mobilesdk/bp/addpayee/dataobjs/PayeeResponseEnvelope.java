/*
 * Maps a response root whose required Payee element holds the payee details; other children are
 * ignored.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PayeeResponseEnvelope
{
	@Element(name = "Payee")
	private PayeeResponseTag payee;

	public PayeeResponseTag getPayee()
	{
		return payee;
	}
}
