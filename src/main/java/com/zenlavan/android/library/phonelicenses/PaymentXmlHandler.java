/*
 * SAX handler that fills the PaymentConfig singleton from a payment-configuration XML document;
 * the constructor resets the singleton so each parse starts empty. startElement records the tag,
 * raises its in-flag, and opens a new PaymentMethod for each paymentMethod element from its
 * attributes. characters gathers text, and endElement sends the trimmed text to the
 * application-level setters or to the open method, depending on whether a paymentMethod is open. A
 * method is added to the config when its element closes. getResult returns null because the
 * outcome lives in PaymentConfig.
 */
package com.zenlavan.android.library.phonelicenses;

import org.xml.sax.Attributes;

final class PaymentXmlHandler extends XmlHandlerBase
{

	public PaymentXmlHandler()
	{
		PaymentConfig.getInstance().reset();
	}



	private String currentTag;
	/**
	 * SAX may deliver one element's text in several characters calls, so the pieces are appended
	 * here and read only when the element ends.
	 */
	private final StringBuilder textBuffer = new StringBuilder();
	private boolean inApplication;//mark application
	private boolean inPaymentMethod;//mark paymentMethod
	private boolean inName;//mark name
	private boolean inDescription;//mark description
	private boolean inSupportEmail;//mark supportEmail
	private boolean inPhoneProductsUrl;//mark phoneProductsUrl
	private boolean inMerchantName;//mark merchantName
	private boolean inLicenseAgreement;//mark licenseAgreement
	private boolean inRefundPolicy;//mark refundPolicy
	private boolean inBaseUrl;//mark baseUrl
	private boolean inPrice;//mark price
	private boolean inButton;//mark button
	/**
	 * While set, any closing tag not matched by an earlier branch is stored on the open method as
	 * an extra named after the tag.
	 */
	private boolean inExtras = false;//mark extras
	private PaymentMethod currentMethod;


	@Override
	public final Object getResult()
	{
		return null;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
	{
		String text = new String(ch, start, length);
		textBuffer.append(text);
	}


	@Override
	public final void endElement(String namespaceURI, String simpleName, String qualifiedName)
	{
		if(simpleName.equals("application")&&inApplication)
		{
			inApplication = false;
		}
		else if(simpleName.equals("paymentMethod")&&inPaymentMethod)
		{
			inPaymentMethod = false;
			PaymentConfig.getInstance().addPaymentMethod(currentMethod);
			currentMethod = null;
		}
		else if(simpleName.equals("name")&&inName&&!inPaymentMethod)
		{
			inName = false;
			PaymentConfig.getInstance().setApplicationName(textBuffer.toString().trim());
		}
		else if(simpleName.equals("name")&&inName&&inPaymentMethod)
		{
			inName = false;
			currentMethod.setLabel(textBuffer.toString().trim());
		}
		else if(simpleName.equals("description")&&inDescription&&!inPaymentMethod)
		{
			inDescription = false;
			PaymentConfig.getInstance().setDescription(textBuffer.toString().trim());
		}
		else if(simpleName.equals("description")&&inDescription&&inPaymentMethod)
		{
			inDescription = false;
			currentMethod.setUrl(textBuffer.toString().trim());
		}
		else if(simpleName.equals("supportEmail")&&inSupportEmail)
		{
			inSupportEmail = false;
			PaymentConfig.getInstance().setSupportEmail(textBuffer.toString().trim());
		}
		else if(simpleName.equals("phoneProductsUrl")&&inPhoneProductsUrl)
		{
			inPhoneProductsUrl = false;
			PaymentConfig.getInstance().setPhoneProductsUrl(textBuffer.toString().trim());
		}
		else if(simpleName.equals("merchantName")&&inMerchantName)
		{
			inMerchantName = false;
			PaymentConfig.getInstance().setMerchantName(textBuffer.toString().trim());
		}
		else if(simpleName.equals("licenseAgreement")&&inLicenseAgreement)
		{
			inLicenseAgreement = false;
			PaymentConfig.getInstance().setLicenseAgreement(textBuffer.toString().trim());
		}
		else if(simpleName.equals("refundPolicy")&&inRefundPolicy)
		{
			inRefundPolicy = false;
			PaymentConfig.getInstance().setRefundPolicy(textBuffer.toString().trim());
		}
		else if(simpleName.equals("baseUrl")&&inBaseUrl)
		{
			inBaseUrl = false;
			PaymentConfig.getInstance().setBaseUrl(textBuffer.toString().trim());
		}
		else if(simpleName.equals("price")&&inPrice)
		{
			inPrice = false;
			currentMethod.setAmount(textBuffer.toString().trim());
		}
		else if(simpleName.equals("button")&&inButton)
		{
			inButton = false;
			currentMethod.setTemplate(textBuffer.toString().trim());
		}
		else if(simpleName.equals("extras"))
		{
			inExtras = false;
		}
		else if(inExtras)
		{
			currentMethod.putExtra(currentTag, textBuffer.toString().trim());
		}
		// Clearing on every end tag keeps text per element, so a child's text does not carry into
		// its parent's content.
		textBuffer.delete(0,textBuffer.length());
	}

	@Override
	public final void startElement(String namespaceURI, String simpleName, String qualifiedName, Attributes rawAttributes)
	{
		currentTag = simpleName;
		if(simpleName.equals("application"))
		{
			inApplication = true;
		}
		else if(simpleName.equals("paymentMethod"))
		{
			inPaymentMethod = true;
			currentMethod = new PaymentMethod();
			// Boolean.valueOf returns true only for "true" in any letter case; a missing enabled
			// attribute gives false.
			final boolean enabled = Boolean.valueOf(rawAttributes.getValue("enabled"));
			currentMethod.setEnabled(enabled);
			currentMethod.setType(rawAttributes.getValue("refName"));
		}
		else if(simpleName.equals("name"))
		{
			inName = true;
		}
		else if(simpleName.equals("description"))
		{
			inDescription = true;
		}
		else if(simpleName.equals("supportEmail"))
		{
			inSupportEmail = true;
		}
		else if(simpleName.equals("phoneProductsUrl"))
		{
			inPhoneProductsUrl = true;
		}
		else if(simpleName.equals("merchantName"))
		{
			inMerchantName = true;
		}
		else if(simpleName.equals("licenseAgreement"))
		{
			inLicenseAgreement = true;
		}
		else if(simpleName.equals("refundPolicy"))
		{
			inRefundPolicy = true;
		}
		else if(simpleName.equals("baseUrl"))
		{
			inBaseUrl = true;
		}
		else if(simpleName.equals("price"))
		{
			// price and button write to currentMethod, so they must appear inside a paymentMethod
			// element.
			inPrice = true;
			currentMethod.setCurrency(rawAttributes.getValue("currency"));
		}
		else if(simpleName.equals("button"))
		{
			inButton = true;
			currentMethod.setFormat(rawAttributes.getValue("type"));
		}
		else if(simpleName.equals("extras"))
		{
			inExtras = true;
		}
	}


}
