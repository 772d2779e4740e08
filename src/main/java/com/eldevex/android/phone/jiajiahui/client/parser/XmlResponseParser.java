/*
 * Turns XML response strings into model objects, with one static method per response type and no
 * state kept between calls. Every method runs the same loop: a new namespace-aware pull parser
 * walks the string. At each start tag, a whole-name, case-insensitive match either creates a
 * record (adding it to the result in list methods) or copies the element's text into the record
 * created last. Nesting is not tracked, so a field tag fills whichever record is current wherever
 * it sits. In all methods but parseFavorableStrategies, a field tag before its record tag throws
 * and is caught. Null or empty input gives null; on any exception the stack trace is printed and
 * the partly built result is returned.
 */
package com.eldevex.android.phone.jiajiahui.client.parser;

import com.eldevex.android.phone.jiajiahui.client.model.Airport;
import com.eldevex.android.phone.jiajiahui.client.model.AppNewVersionInfo;
import com.eldevex.android.phone.jiajiahui.client.model.BookInfo;
import com.eldevex.android.phone.jiajiahui.client.model.CatalogItem;
import com.eldevex.android.phone.jiajiahui.client.model.ClientVipConsumption;
import com.eldevex.android.phone.jiajiahui.client.model.ItemGroup;
import com.eldevex.android.phone.jiajiahui.client.model.LoginInfo;
import com.eldevex.android.phone.jiajiahui.client.model.NoteEntry;
import com.eldevex.android.phone.jiajiahui.client.model.Option;
import com.eldevex.android.phone.jiajiahui.client.model.OrderDetail;
import com.eldevex.android.phone.jiajiahui.client.model.OrderInfo;
import com.eldevex.android.phone.jiajiahui.client.model.PersonDetail;
import com.eldevex.android.phone.jiajiahui.client.model.ProductDetail;
import com.eldevex.android.phone.jiajiahui.client.model.ProductSpec;
import com.eldevex.android.phone.jiajiahui.client.model.RegionInfo;
import com.eldevex.android.phone.jiajiahui.client.model.SearchResult;
import com.eldevex.android.phone.jiajiahui.client.model.ServiceInfo;
import com.eldevex.android.phone.jiajiahui.client.model.ShippingInfo;
import com.eldevex.android.phone.jiajiahui.client.model.StockItem;
import com.eldevex.android.phone.jiajiahui.client.model.UserProfile;
import com.eldevex.android.phone.jiajiahui.client.parcelable.BusiniessAreaParcelable;
import com.eldevex.android.phone.jiajiahui.client.parcelable.ExpenseRecordParcelable;
import com.eldevex.android.phone.jiajiahui.client.parcelable.FavoriteParcelable;
import com.eldevex.android.phone.jiajiahui.client.parcelable.GiftParcelable;
import com.eldevex.android.phone.jiajiahui.client.parcelable.MerchantActiveParcelable;
import com.eldevex.android.phone.jiajiahui.client.parcelable.MerchantFavorableStrategyParcelable;
import com.eldevex.android.phone.jiajiahui.client.parcelable.MerchantParcelable;
import com.eldevex.android.phone.jiajiahui.client.parcelable.VipCardParcelable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Has static methods only and no fields. Each call makes its own factory and parser, so a result
 * depends only on the string passed in.
 */
public final class XmlResponseParser {

	/**
	 * Builds a CatalogItem from a MobileInit document. Returns null for null or empty input, or
	 * when no MobileInit tag appears. Each setter bears its tag's name, but the pairing below is the
	 * only link between them, so changing a setter here changes which field a tag fills.
	 */
	public static CatalogItem parseMobileInitInfo(final String xml) {
		// Stays null until a MobileInit start tag is seen. A later MobileInit tag replaces it, so
		// only fields read after the last such tag survive.
		CatalogItem initInfo = null;
		// Null and empty strings skip parsing and return null at once, so callers get the same
		// null for no input as for a document without MobileInit.
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				// With namespace awareness on, getName returns the local name, so a prefixed tag
				// such as p:SessionID still matches the plain names below.
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				// The first event is START_DOCUMENT. The next() at the bottom of the loop moves
				// one event per pass until END_DOCUMENT ends the loop.
				int eventType = parser.getEventType();
				String name;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// equalsIgnoreCase compares the whole name, so mobileinit matches here but
						// MobileInitData falls through every branch and is ignored.
						if (name.equalsIgnoreCase("MobileInit")) {
							initInfo = new CatalogItem();
						} else if (name.equalsIgnoreCase("SessionID")) {
							// nextText returns the element's text and leaves the parser on that
							// element's END_TAG, which the next() below steps past. An empty
							// element gives an empty string. An element holding child elements
							// makes nextText throw, which ends parsing.
							initInfo.setSessionId(parser.nextText());
						} else if (name.equalsIgnoreCase("c2sKey")) {
							initInfo.setC2sKey(parser.nextText());
						} else if (name.equalsIgnoreCase("s2cKey")) {
							initInfo.setS2cKey(parser.nextText());
						} else if (name.equalsIgnoreCase("c2sType")) {
							initInfo.setC2sType(parser.nextText());
						} else if (name.equalsIgnoreCase("s2cType")) {
							initInfo.setS2cType(parser.nextText());
						} else if (name.equalsIgnoreCase("AppVer")) {
							initInfo.setAppVer(parser.nextText());
						} else if (name.equalsIgnoreCase("VerChangeInfo")) {
							initInfo.setVerChangeInfo(parser.nextText());
						} else if (name.equalsIgnoreCase("DownloadURL")) {
							initInfo.setDownloadUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("UpdateLevelID")) {
							initInfo.setUpdateLevelId(parser.nextText());
						} else if (name.equalsIgnoreCase("ReleaseTime")) {
							initInfo.setReleaseTime(parser.nextText());
						} else if (name.equalsIgnoreCase("AppVerInfo")) {
							initInfo.setAppVerInfo(parser.nextText());
						} else if (name.equalsIgnoreCase("UpdateAppVer")) {
							initInfo.setUpdateAppVer(parser.nextText());
						} else if (name.equalsIgnoreCase("UpdateDownloadURL")) {
							initInfo.setUpdateDownloadUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("UpdateAppVerInfo")) {
							initInfo.setUpdateAppVerInfo(parser.nextText());
						} else if (name.equalsIgnoreCase("ServicePhone")) {
							initInfo.setServicePhone(parser.nextText());
						} else if (name.equalsIgnoreCase("UserAgreement")) {
							initInfo.setUserAgreement(parser.nextText());
						} else if (name.equalsIgnoreCase("CompanyProfile")) {
							initInfo.setCompanyProfile(parser.nextText());
						}
						break;
					// End tags carry nothing and no depth is kept. A tag named SessionID anywhere
					// after MobileInit, even inside an unrelated element, therefore overwrites the
					// session id.
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				// Each handler only prints. The method then returns the object as filled up to the
				// failure, or null if MobileInit was never reached.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Also catches the NullPointerException raised when a field tag such as SessionID
				// comes before any MobileInit tag, so such a document returns null.
				e.printStackTrace();
			}
		}

		// Fields whose tags never appeared are left as the CatalogItem constructor set them.
		return initInfo;
	}

	/**
	 * Reads a LoginInfo record by writing its public fields directly rather than through setters.
	 * Returns null for null or empty input or when no LoginInfo tag appears; returns the record as
	 * filled so far when parsing fails.
	 */
	public static LoginInfo parseLoginInfo(final String xml) {
		LoginInfo userInfo = null;
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();

				String name;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// The record is created only here and every field branch below
						// dereferences it, so IsLogined or any other field tag before LoginInfo
						// throws and the method returns null.
						if (name.equalsIgnoreCase("LoginInfo")) {
							userInfo = new LoginInfo();
						} else if (name.equalsIgnoreCase("IsLogined")) {
							// Stores the raw text with no conversion to boolean or number, so
							// callers compare the string themselves.
							userInfo.isLogined = parser.nextText();
						} else if (name.equalsIgnoreCase("LoginedRspMsg")) {
							userInfo.loginedRspMsg = parser.nextText();
						} else if (name.equalsIgnoreCase("GiftCount")) {
							userInfo.giftCount = parser.nextText();
						} else if (name.equalsIgnoreCase("MemberCode")) {
							userInfo.memberCode = parser.nextText();
						} else if (name.equalsIgnoreCase("OtherName")) {
							userInfo.otherName = parser.nextText();
						} else if (name.equalsIgnoreCase("Phone")) {
							userInfo.phone = parser.nextText();
						} else if (name.equalsIgnoreCase("PostalAddress")) {
							userInfo.postalAddress = parser.nextText();
						} else if (name.equalsIgnoreCase("XingMing")) {
							// The XingMing tag fills the name field; this branch is the only place
							// that tag and field are paired.
							userInfo.name = parser.nextText();
						} else if (name.equalsIgnoreCase("Email")) {
							userInfo.email = parser.nextText();
						} else if (name.equalsIgnoreCase("JiaJiaHuiVipCredit")) {
							userInfo.jiaJiaHuiVipCredit = parser.nextText();
						} else if (name.equalsIgnoreCase("UserStatus")) {
							userInfo.userStatus = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					// Also reached right after nextText, which left the parser on an END_TAG;
					// next() then moves to the following event.
					eventType = parser.next();
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Null unless a LoginInfo start tag was parsed before the loop ended or failed.
		return userInfo;
	}

	/**
	 * Reads an AppNewVersionInfo record from its AppNewVersionInfo tag. It uses the same version
	 * tag names that parseMobileInitInfo handles, but writes public fields instead of calling
	 * setters. Because no depth is tracked, version tags anywhere after the opening tag, even
	 * inside other elements, fill this record.
	 */
	public static AppNewVersionInfo parseAppNewVersionInfo(final String xml) {
		AppNewVersionInfo newVersionInfo = null;
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();

				String name;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("AppNewVersionInfo")) {
							// A repeated AppNewVersionInfo tag starts a fresh record. Only one
							// reference is kept, so the earlier record and its fields are
							// discarded.
							newVersionInfo = new AppNewVersionInfo();
						} else if (name.equalsIgnoreCase("AppVer")) {
							newVersionInfo.appVer = parser.nextText();
						} else if (name.equalsIgnoreCase("VerChangeInfo")) {
							newVersionInfo.verChangeInfo = parser.nextText();
						} else if (name.equalsIgnoreCase("DownloadURL")) {
							newVersionInfo.downloadUrl = parser.nextText();
						} else if (name.equalsIgnoreCase("UpdateLevelID")) {
							// UpdateLevelID is kept as text; any comparison against a level is
							// left to the caller.
							newVersionInfo.updateLevelId = parser.nextText();
						} else if (name.equalsIgnoreCase("ReleaseTime")) {
							newVersionInfo.releaseTime = parser.nextText();
						} else if (name.equalsIgnoreCase("AppVerInfo")) {
							newVersionInfo.appVerInfo = parser.nextText();
						} else if (name.equalsIgnoreCase("UpdateAppVer")) {
							newVersionInfo.updateAppVer = parser.nextText();
						} else if (name.equalsIgnoreCase("UpdateDownloadURL")) {
							newVersionInfo.updateDownloadUrl = parser.nextText();
						} else if (name.equalsIgnoreCase("UpdateAppVerInfo")) {
							newVersionInfo.updateAppVerInfo = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					// An XmlPullParserException thrown here on malformed input exits the loop
					// through the first handler below, keeping the record built so far.
					eventType = parser.next();
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Null for null or empty input, or when no AppNewVersionInfo tag appeared before the end
		// or a failure.
		return newVersionInfo;
	}

	/**
	 * Builds a two-level list. Each MerchantType becomes a SearchResult, and the N entries under a
	 * ChildTypes tag become RegionInfo children attached to it. For example,
	 * `<MerchantType><ClassType>A</ClassType><ChildTypes><N><TypeNameChild>B</TypeNameChild></N></ChildTypes></MerchantType>`
	 * yields one SearchResult with title "A" whose items hold one RegionInfo with name "B".
	 */
	public static ArrayList parseMerchantTypes(final String xml) {
		// Created up front, so a document with no MerchantType tags returns an empty list. The
		// else branch below swaps it for null when there is no input.
		ArrayList types = new ArrayList();
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				String name;
				// Cursors for the current parent, current child and current child list. Each field
				// tag writes into whichever of these was set last.
				SearchResult type = null;
				RegionInfo childType = null;
				ArrayList<RegionInfo> childTypes = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("MerchantType")) {
							type = new SearchResult();
							// Added before its fields are read. The list holds this same
							// reference, so the setters below show in the returned entry, and an
							// entry cut short by an exception remains in the list.
							types.add(type);
						} else if (name.equalsIgnoreCase("ClassType")) {
							// ClassType and ClassTypeChild are distinct because the match is on
							// the whole name, so parent and child fields never cross.
							type.title = parser.nextText();
						} else if (name.equalsIgnoreCase("TypeName")) {
							type.summary = parser.nextText();
						} else if (name.equalsIgnoreCase("Url")) {
							type.url = parser.nextText();
						} else if (name.equalsIgnoreCase("SimpleContent")) {
							type.imageUrl = parser.nextText();
						} else if (name.equalsIgnoreCase("ChildTypes")) {
							// Each ChildTypes tag makes a new list and replaces the parent's
							// items. A second ChildTypes under the same MerchantType therefore
							// drops the children read before it.
							childTypes = new ArrayList<RegionInfo>();
							type.items = childTypes;
						} else if (name.equalsIgnoreCase("N")) {
							childType = new RegionInfo();
							childTypes.add(childType);
						} else if (name.equalsIgnoreCase("ClassTypeChild")) {
							childType.code = parser.nextText();
						} else if (name.equalsIgnoreCase("TypeNameChild")) {
							childType.name = parser.nextText();
						} else if (name.equalsIgnoreCase("UrlChild")) {
							childType.parentCode = parser.nextText();
						} else if (name.equalsIgnoreCase("SimpleContentChild")) {
							childType.level = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Null and empty input are the only cases that return null; a parse failure returns
			// the list built so far.
			types = null;
		}
		return types;
	}

	/**
	 * Reads a single StockItem from a BusinessActivitie tag, where each branch below pairs one
	 * response tag with one StockItem setter. Returns null for null or empty input, when the tag
	 * is absent, or when a field tag precedes it.
	 */
	public static StockItem parseBusinessActivityDetail(final String xml) {
		StockItem activity = null;
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				String name;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// Matches BusinessActivitie exactly, case aside; a tag spelled
						// BusinessActivities would not match and no record would be made.
						if (name.equalsIgnoreCase("BusinessActivitie")) {
							activity = new StockItem();
						} else if (name.equalsIgnoreCase("MerchantName")) {
							// Every value is passed as the raw element text, with no trimming or
							// number parsing here.
							activity.setName(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantCode")) {
							activity.setCode(parser.nextText());
						} else if (name.equalsIgnoreCase("ShortName")) {
							activity.setCategory(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantUrl")) {
							activity.setUnit(parser.nextText());
						} else if (name.equalsIgnoreCase("LocationXY")) {
							activity.setSpecification(parser.nextText());
						} else if (name.equalsIgnoreCase("AreaAddress")) {
							activity.setBrand(parser.nextText());
						} else if (name.equalsIgnoreCase("CurrentRebate")) {
							activity.setModel(parser.nextText());
						} else if (name.equalsIgnoreCase("Phone")) {
							activity.setColor(parser.nextText());
						} else if (name.equalsIgnoreCase("IsPerpetual")) {
							activity.setSize(parser.nextText());
						} else if (name.equalsIgnoreCase("ValidPeriodTime")) {
							activity.setWeight(parser.nextText());
						} else if (name.equalsIgnoreCase("ActivitieCode")) {
							activity.setMaterial(parser.nextText());
						} else if (name.equalsIgnoreCase("ActivitieTitle")) {
							activity.setOrigin(parser.nextText());
						} else if (name.equalsIgnoreCase("ActiveContent")) {
							activity.setPrice(parser.nextText());
						} else if (name.equalsIgnoreCase("ActiveUrl")) {
							activity.setStock(parser.nextText());
						} else if (name.equalsIgnoreCase("ActiveTitleUrl")) {
							activity.setBarcode(parser.nextText());
						} else if (name.equalsIgnoreCase("StartTime")) {
							activity.setWarehouse(parser.nextText());
						} else if (name.equalsIgnoreCase("EndTime")) {
							activity.setStatus(parser.nextText());
						} else if (name.equalsIgnoreCase("IsCollected")) {
							activity.setRemark(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					// Any exception from next or nextText ends the loop. The record keeps the
					// fields set before the failure.
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Null unless a BusinessActivitie start tag was reached.
		return activity;
	}

	/**
	 * Reads one merchant into an OrderInfo. When a ClientVipInfo tag appears, it also builds an
	 * OrderDetail and attaches it through setDetail. Returns null for null or empty input or when
	 * no MerchantInfo tag is found.
	 */
	public static OrderInfo parseMerchantInfo(final String xml) {
		OrderInfo merchantInfo = null;
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				String name;
				// Stays null until ClientVipInfo, so member tags such as CurrentRebate seen before
				// it throw; the merchant filled so far is still returned.
				OrderDetail vipInfo = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// A second MerchantInfo tag starts a new record while vipInfo still points
						// to the earlier detail. Member tags read before the next ClientVipInfo go
						// to that earlier detail.
						if (name.equalsIgnoreCase("MerchantInfo")) {
							merchantInfo = new OrderInfo();
						} else if (name.equalsIgnoreCase("MerchantName")) {
							merchantInfo.setMerchantName(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantCode")) {
							merchantInfo.setMerchantCode(parser.nextText());
						} else if (name.equalsIgnoreCase("ShortName")) {
							merchantInfo.setShortName(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantUrl")) {
							merchantInfo.setMerchantUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantDescription")) {
							merchantInfo.setDescription(parser.nextText());
						} else if (name.equalsIgnoreCase("TitleUrl")) {
							merchantInfo.setTitleUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("LocationXY")) {
							merchantInfo.setLocationXY(parser.nextText());
						} else if (name.equalsIgnoreCase("AreaAddress")) {
							merchantInfo.setAreaAddress(parser.nextText());
						} else if (name.equalsIgnoreCase("VipCount")) {
							merchantInfo.setVipCount(parser.nextText());
						} else if (name.equalsIgnoreCase("IsWifi")) {
							merchantInfo.setIsWifi(parser.nextText());
						} else if (name.equalsIgnoreCase("IsPark")) {
							merchantInfo.setIsPark(parser.nextText());
						} else if (name.equalsIgnoreCase("IsCard")) {
							merchantInfo.setIsCard(parser.nextText());
						} else if (name.equalsIgnoreCase("PerCapitaConsumeMoney")) {
							merchantInfo.setPerCapitaConsumeMoney(parser.nextText());
						} else if (name.equalsIgnoreCase("Traffic")) {
							merchantInfo.setTraffic(parser.nextText());
						} else if (name.equalsIgnoreCase("Phone")) {
							// Phone is matched anywhere, including inside ClientVipInfo, and
							// always goes to the merchant. Merchant and member tags are told apart
							// by name only.
							merchantInfo.setPhone(parser.nextText());
						} else if (name.equalsIgnoreCase("IsCollected")) {
							merchantInfo.setIsCollected(parser.nextText());
						} else if (name.equalsIgnoreCase("ShopTime")) {
							merchantInfo.setShopTime(parser.nextText());
						} else if (name.equalsIgnoreCase("ClientVipInfo")) {
							// Attached to the merchant at the opening tag, before its own fields
							// arrive. A later ClientVipInfo creates and attaches a new detail in
							// its place.
							vipInfo = new OrderDetail();
							merchantInfo.setDetail(vipInfo);
						} else if (name.equalsIgnoreCase("CurrentRebate")) {
							vipInfo.setCurrentRebate(parser.nextText());
						} else if (name.equalsIgnoreCase("IsPerpetual")) {
							vipInfo.setIsPerpetual(parser.nextText());
						} else if (name.equalsIgnoreCase("ValidPeriodTime")) {
							vipInfo.setValidPeriodTime(parser.nextText());
						} else if (name.equalsIgnoreCase("VipCardType")) {
							vipInfo.setVipCardType(parser.nextText());
						} else if (name.equalsIgnoreCase("VipCardUrl")) {
							vipInfo.setVipCardUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("TradeInfo")) {
							// TradeInfo is taken as plain text; child markup inside it would make
							// nextText throw and end parsing.
							vipInfo.setTradeInfo(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Null for null or empty input or when no MerchantInfo tag was reached.
		return merchantInfo;
	}

	/**
	 * Lists every BusinessActivitie element as a PersonDetail added directly, matching the same
	 * tags as parseMerchantActives but without wrapping entries. Returns an empty list for a
	 * document without that tag and null for null or empty input.
	 */
	public static ArrayList parseBusinessActivities(final String xml) {
		ArrayList activities = new ArrayList();
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				String name;
				PersonDetail activity = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("BusinessActivitie")) {
							activity = new PersonDetail();
							// Added at the opening tag. Because the list holds this same object,
							// fields set by later tags appear in the entry.
							activities.add(activity);
						} else if (name.equalsIgnoreCase("MerchantName")) {
							// Field tags before the first BusinessActivitie throw and leave the
							// list empty. After it, they go to the latest entry even if they sit
							// outside its element.
							activity.setName(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantCode")) {
							activity.setAvatar(parser.nextText());
						} else if (name.equalsIgnoreCase("ShortName")) {
							activity.setNickname(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantUrl")) {
							activity.setGender(parser.nextText());
						} else if (name.equalsIgnoreCase("LocationXY")) {
							activity.setBirthday(parser.nextText());
						} else if (name.equalsIgnoreCase("CurrentRebate")) {
							activity.setPhone(parser.nextText());
						} else if (name.equalsIgnoreCase("IsPerpetual")) {
							activity.setEmail(parser.nextText());
						} else if (name.equalsIgnoreCase("ValidPeriodTime")) {
							activity.setAddress(parser.nextText());
						} else if (name.equalsIgnoreCase("ActivitieCode")) {
							activity.setOccupation(parser.nextText());
						} else if (name.equalsIgnoreCase("ActivitieTitle")) {
							activity.setEducation(parser.nextText());
						} else if (name.equalsIgnoreCase("ActiveContent")) {
							activity.setHobby(parser.nextText());
						} else if (name.equalsIgnoreCase("ActiveUrl")) {
							activity.setSignature(parser.nextText());
						} else if (name.equalsIgnoreCase("StartTime")) {
							activity.setCompany(parser.nextText());
						} else if (name.equalsIgnoreCase("EndTime")) {
							activity.setWebsite(parser.nextText());
						}
						// Tags such as AreaAddress, Phone and IsCollected, which
						// parseBusinessActivityDetail reads, have no branch here and are skipped.
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Null only for null or empty input.
			activities = null;
		}

		return activities;
	}

	/**
	 * Uses the same tag-to-setter mapping as parseBusinessActivities, but wraps each PersonDetail
	 * in a MerchantActiveParcelable when its opening tag is read. The list therefore holds
	 * wrappers, not the detail objects.
	 */
	public static ArrayList parseMerchantActives(final String xml) {
		ArrayList actives = new ArrayList();
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				String name;
				PersonDetail activity = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("BusinessActivitie")) {
							activity = new PersonDetail();
							// The wrapper is built before any field of the activity is set, and
							// the local activity stays the target of the field branches below.
							actives.add(new MerchantActiveParcelable(activity));
						} else if (name.equalsIgnoreCase("MerchantName")) {
							activity.setName(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantCode")) {
							activity.setAvatar(parser.nextText());
						} else if (name.equalsIgnoreCase("ShortName")) {
							activity.setNickname(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantUrl")) {
							activity.setGender(parser.nextText());
						} else if (name.equalsIgnoreCase("LocationXY")) {
							activity.setBirthday(parser.nextText());
						} else if (name.equalsIgnoreCase("CurrentRebate")) {
							activity.setPhone(parser.nextText());
						} else if (name.equalsIgnoreCase("IsPerpetual")) {
							activity.setEmail(parser.nextText());
						} else if (name.equalsIgnoreCase("ValidPeriodTime")) {
							activity.setAddress(parser.nextText());
						} else if (name.equalsIgnoreCase("ActivitieCode")) {
							activity.setOccupation(parser.nextText());
						} else if (name.equalsIgnoreCase("ActivitieTitle")) {
							activity.setEducation(parser.nextText());
						} else if (name.equalsIgnoreCase("ActiveContent")) {
							activity.setHobby(parser.nextText());
						} else if (name.equalsIgnoreCase("ActiveUrl")) {
							activity.setSignature(parser.nextText());
						} else if (name.equalsIgnoreCase("StartTime")) {
							activity.setCompany(parser.nextText());
						} else if (name.equalsIgnoreCase("EndTime")) {
							activity.setWebsite(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					// Moves past the END_TAG left by nextText or to the next event. A failure here
					// keeps every wrapper already added.
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Null only for null or empty input; input without BusinessActivitie tags gives an
			// empty list.
			actives = null;
		}

		return actives;
	}

	/**
	 * Lists each Merchant element as a BookInfo wrapped in a MerchantParcelable. The whole-name
	 * match means MerchantName, MerchantCode and MerchantUrl never start a new record; they fill
	 * the current one.
	 */
	public static ArrayList parseMerchants(final String xml) {
		ArrayList merchants = new ArrayList();
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				String name;
				BookInfo merchant = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("Merchant")) {
							merchant = new BookInfo();
							// The wrapper is added at the opening tag, before the BookInfo
							// receives any field, so a record cut short by an exception is still
							// in the list.
							merchants.add(new MerchantParcelable(merchant));
						} else if (name.equalsIgnoreCase("MerchantName")) {
							merchant.setMerchantName(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantCode")) {
							merchant.setMerchantCode(parser.nextText());
						} else if (name.equalsIgnoreCase("ShortName")) {
							merchant.setShortName(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantUrl")) {
							merchant.setMerchantUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("IsPerpetual")) {
							merchant.setIsPerpetual(parser.nextText());
						} else if (name.equalsIgnoreCase("VipCardType")) {
							merchant.setVipCardType(parser.nextText());
						} else if (name.equalsIgnoreCase("VipCardUrl")) {
							merchant.setVipCardUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("PerCapitaConsumeMoney")) {
							merchant.setPerCapitaConsumeMoney(parser.nextText());
						} else if (name.equalsIgnoreCase("AreaAddress")) {
							merchant.setAreaAddress(parser.nextText());
						} else if (name.equalsIgnoreCase("LocationXY")) {
							merchant.setLocationXY(parser.nextText());
						} else if (name.equalsIgnoreCase("CurrentRebate")) {
							merchant.setCurrentRebate(parser.nextText());
						} else if (name.equalsIgnoreCase("ValidPeriodTime")) {
							merchant.setValidPeriodTime(parser.nextText());
						} else if (name.equalsIgnoreCase("Distance")) {
							// Distance is read as text only; no distance is computed here.
							merchant.setDistance(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Null for null or empty input; otherwise the list, possibly empty.
			merchants = null;
		}

		return merchants;
	}

	/**
	 * Lists each GiftInfo element as a ServiceInfo wrapped in a GiftParcelable. The ten field
	 * branches below each map one tag to one setter.
	 */
	public static ArrayList parseGifts(final String xml) {
		ArrayList gifts = new ArrayList();
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();

				String name;
				// Null until the first GiftInfo, so a GiftCode before it throws, is caught, and
				// the list comes back empty.
				ServiceInfo gift = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("GiftInfo")) {
							gift = new ServiceInfo();
							gifts.add(new GiftParcelable(gift));
						} else if (name.equalsIgnoreCase("GiftCode")) {
							gift.setCode(parser.nextText());
						} else if (name.equalsIgnoreCase("GiftName")) {
							gift.setDescription(parser.nextText());
						} else if (name.equalsIgnoreCase("GiftUrl")) {
							gift.setLevel(parser.nextText());
						} else if (name.equalsIgnoreCase("GiftContent")) {
							gift.setRegion(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantName")) {
							gift.setTag(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantCode")) {
							gift.setOwner(parser.nextText());
						} else if (name.equalsIgnoreCase("IsPresentFromJiaJiaHui")) {
							// Stored as the element's text with no boolean conversion.
							gift.setCreateTime(parser.nextText());
						} else if (name.equalsIgnoreCase("ShortName")) {
							gift.setUpdateTime(parser.nextText());
						} else if (name.equalsIgnoreCase("AllottedTime")) {
							gift.setStatus(parser.nextText());
						} else if (name.equalsIgnoreCase("IsRec")) {
							gift.setRemark(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			gifts = null;
		}

		// Null only for null or empty input.
		return gifts;
	}

	/**
	 * Lists VipCard elements as ProductSpec objects wrapped in VipCardParcelable. It uses the same
	 * tag-to-setter pairs as parseVipCard, but the two mappings are written out separately, so
	 * changing one leaves the other as it was.
	 */
	public static ArrayList parseVipCards(final String xml) {
		ArrayList cards = new ArrayList();
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();

				String name;
				ProductSpec card = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("VipCard")) {
							card = new ProductSpec();
							// The wrapper is added before any of the card's fields are set; the
							// local card stays the target of the branches below.
							cards.add(new VipCardParcelable(card));
						} else if (name.equalsIgnoreCase("MerchantName")) {
							card.setTitle(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantCode")) {
							card.setCode(parser.nextText());
						} else if (name.equalsIgnoreCase("ShortName")) {
							card.setBrand(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantUrl")) {
							card.setPrice(parser.nextText());
						} else if (name.equalsIgnoreCase("CurrentRebate")) {
							card.setUnit(parser.nextText());
						} else if (name.equalsIgnoreCase("IsPerpetual")) {
							card.setSpec(parser.nextText());
						} else if (name.equalsIgnoreCase("ValidPeriodTime")) {
							card.setColor(parser.nextText());
						} else if (name.equalsIgnoreCase("VipCardType")) {
							card.setSize(parser.nextText());
						} else if (name.equalsIgnoreCase("VipCardUrl")) {
							card.setWeight(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Null only for null or empty input; a document without VipCard tags gives an empty
			// list.
			cards = null;
		}

		return cards;
	}

	/**
	 * Reads one City into an Airport with its area list. CityAreaList attaches a new Option list,
	 * and each CityArea appends an Option whose key, text and value come from AreaCode, AreaName
	 * and LocationXYArea. For example,
	 * `<City><CityName>X</CityName><CityAreaList><CityArea><AreaCode>1</AreaCode></CityArea></CityAreaList></City>`
	 * gives cityName "X" and one Option with key "1".
	 */
	public static Airport parseCity(final String xml) {
		Airport city = null;

		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				String name;
				// Both cursors start null, so a CityArea before CityAreaList, or an AreaCode
				// before CityArea, throws; the city is returned as filled so far.
				ArrayList<Option> cityAreas = null;
				Option cityArea = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// The whole-name match keeps City from matching CityName, CityCode or
						// CityArea, so those reach their own branches.
						if (name.equalsIgnoreCase("City")) {
							city = new Airport();
						} else if (name.equalsIgnoreCase("Province")) {
							city.province = parser.nextText();
						} else if (name.equalsIgnoreCase("CityName")) {
							city.cityName = parser.nextText();
						} else if (name.equalsIgnoreCase("CityCode")) {
							city.cityCode = parser.nextText();
						} else if (name.equalsIgnoreCase("Pinyin")) {
							city.pinyin = parser.nextText();
						} else if (name.equalsIgnoreCase("Initial")) {
							city.initial = parser.nextText();
						} else if (name.equalsIgnoreCase("LocationXY")) {
							// LocationXY and LocationXYArea are different names, so the city's
							// location never lands on an area, and an area's never lands on the
							// city.
							city.locationXY = parser.nextText();
						} else if (name.equalsIgnoreCase("CityAreaList")) {
							cityAreas = new ArrayList<Option>();
							// The list is set on the city before any area is added. The field
							// holds this same list, so later adds appear in city.cityAreaList.
							city.cityAreaList = cityAreas;
						} else if (name.equalsIgnoreCase("CityArea")) {
							cityArea = new Option();
							cityAreas.add(cityArea);
						} else if (name.equalsIgnoreCase("AreaCode")) {
							cityArea.key = parser.nextText();
						} else if (name.equalsIgnoreCase("AreaName")) {
							cityArea.text = parser.nextText();
						} else if (name.equalsIgnoreCase("LocationXYArea")) {
							cityArea.value = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Null for null or empty input or when no City tag was reached.
		return city;
	}

	/**
	 * Lists every City element as an Airport added directly, reading only the city-level fields.
	 * Area tags have no branch here and are skipped, so cityAreaList is not assigned by this
	 * method.
	 */
	public static ArrayList parseCities(final String xml) {
		ArrayList cities = new ArrayList();
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();

				String name;
				Airport city = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("City")) {
							city = new Airport();
							// Added at the opening tag. The list holds this same object, so the
							// field assignments below show in the returned entry.
							cities.add(city);
						} else if (name.equalsIgnoreCase("Province")) {
							city.province = parser.nextText();
						} else if (name.equalsIgnoreCase("CityName")) {
							city.cityName = parser.nextText();
						} else if (name.equalsIgnoreCase("CityCode")) {
							city.cityCode = parser.nextText();
						} else if (name.equalsIgnoreCase("Pinyin")) {
							city.pinyin = parser.nextText();
						} else if (name.equalsIgnoreCase("Initial")) {
							city.initial = parser.nextText();
						} else if (name.equalsIgnoreCase("LocationXY")) {
							city.locationXY = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Null only for null or empty input.
			cities = null;
		}

		return cities;
	}

	/**
	 * Lists each Merchant element as a ProductDetail wrapped in FavoriteParcelable. parseMerchants
	 * reads the same tag names into BookInfo through its own branches, so a change to one mapping
	 * does not carry to the other.
	 */
	public static ArrayList parseFavoriteMerchants(final String xml) {
		ArrayList favoriteMerchants = new ArrayList();
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();

				String name;
				ProductDetail merchant = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("Merchant")) {
							merchant = new ProductDetail();
							// The wrapper is added before the merchant's fields are read; a field
							// tag before the first Merchant throws and the list is returned empty.
							favoriteMerchants.add(new FavoriteParcelable(merchant));
						} else if (name.equalsIgnoreCase("MerchantCode")) {
							merchant.setSku(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantName")) {
							merchant.setTitle(parser.nextText());
						} else if (name.equalsIgnoreCase("ShortName")) {
							merchant.setBrand(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantUrl")) {
							merchant.setModel(parser.nextText());
						} else if (name.equalsIgnoreCase("PerCapitaConsumeMoney")) {
							merchant.setPrice(parser.nextText());
						} else if (name.equalsIgnoreCase("LocationXY")) {
							merchant.setStock(parser.nextText());
						} else if (name.equalsIgnoreCase("AreaAddress")) {
							merchant.setDescription(parser.nextText());
						} else if (name.equalsIgnoreCase("CurrentRebate")) {
							merchant.setColor(parser.nextText());
						} else if (name.equalsIgnoreCase("IsPerpetual")) {
							merchant.setOrigin(parser.nextText());
						} else if (name.equalsIgnoreCase("ValidPeriodTime")) {
							merchant.setWeight(parser.nextText());
						} else if (name.equalsIgnoreCase("VipCardType")) {
							merchant.setSize(parser.nextText());
						} else if (name.equalsIgnoreCase("VipCardUrl")) {
							merchant.setMaterial(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Null only for null or empty input; otherwise the list, possibly empty.
			favoriteMerchants = null;
		}

		return favoriteMerchants;
	}

	/**
	 * Builds city areas with nested business areas. Each CityArea becomes an ItemGroup wrapped in
	 * BusiniessAreaParcelable, a List tag attaches a new list to it, and each N appends a
	 * UserProfile. For example,
	 * `<CityArea><AreaName>A</AreaName><List><N><BusinessAreaID>7</BusinessAreaID></N></List></CityArea>`
	 * gives one group named "A" holding one profile with id "7".
	 */
	public static ArrayList parseBusinessAreas(final String xml) {
		ArrayList businessAreas = new ArrayList();
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				String name;
				ItemGroup cityArea = null;
				UserProfile businessArea = null;
				// A raw ArrayList handed to setItems; the N branch is the only place that adds to
				// it, always with a UserProfile.
				ArrayList businessAreasTmp = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("CityArea")) {
							cityArea = new ItemGroup();
							businessAreas.add(new BusiniessAreaParcelable(cityArea));
						} else if (name.equalsIgnoreCase("AreaName")) {
							cityArea.setAreaName(parser.nextText());
						} else if (name.equalsIgnoreCase("AreaCode")) {
							cityArea.setAreaCode(parser.nextText());
						} else if (name.equalsIgnoreCase("List")) {
							businessAreasTmp = new ArrayList();
							// A second List tag inside one CityArea replaces the items set
							// earlier, dropping the business areas read before it.
							cityArea.setItems(businessAreasTmp);
						} else if (name.equalsIgnoreCase("N")) {
							businessArea = new UserProfile();
							// An N before any List throws; parsing stops and the groups built so
							// far are returned.
							businessAreasTmp.add(businessArea);
						} else if (name.equalsIgnoreCase("BusinessAreaID")) {
							businessArea.setBusinessAreaId(parser.nextText());
						} else if (name.equalsIgnoreCase("BusinessAreaName")) {
							businessArea.setBusinessAreaName(parser.nextText());
						} else if (name.equalsIgnoreCase("BusinessAreaUrl")) {
							businessArea.setBusinessAreaUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("LocationXY")) {
							// LocationXY is read only for business areas. A LocationXY before any
							// N throws, and one placed after the N entries still goes to the last
							// business area.
							businessArea.setLocationXY(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Null only for null or empty input.
			businessAreas = null;
		}

		return businessAreas;
	}

	/**
	 * Lists ConsumptionRecord elements as ShippingInfo objects wrapped in ExpenseRecordParcelable,
	 * reading merchant and trade fields. Amounts and times stay as text.
	 */
	public static ArrayList parseConsumptionRecords(final String xml) {
		ArrayList records = new ArrayList();
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				String name;
				ShippingInfo record = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("ConsumptionRecord")) {
							record = new ShippingInfo();
							// Added at the opening tag, before TradeCode, TradeMoney or TradeTime
							// are read; a record cut short by an exception still appears in the
							// list.
							records.add(new ExpenseRecordParcelable(record));
						} else if (name.equalsIgnoreCase("MerchantName")) {
							record.setMerchantName(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantCode")) {
							record.setMerchantCode(parser.nextText());
						} else if (name.equalsIgnoreCase("ShortName")) {
							record.setShortName(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantUrl")) {
							record.setMerchantUrl(parser.nextText());
						} else if (name.equalsIgnoreCase("TradeCode")) {
							record.setTradeCode(parser.nextText());
						} else if (name.equalsIgnoreCase("TradeMoney")) {
							record.setTradeMoney(parser.nextText());
						} else if (name.equalsIgnoreCase("TradeTime")) {
							record.setTradeTime(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Null only for null or empty input.
			records = null;
		}

		return records;
	}

	/**
	 * Lists strategy levels. Each LevelInfo becomes a NoteEntry wrapped in
	 * MerchantFavorableStrategyParcelable, with Level, ConsumeMoney and Rebate giving its title,
	 * content and remark.
	 */
	public static ArrayList parseFavorableStrategies(final String xml) {
		ArrayList strategies = new ArrayList();
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				String name;
				// Starts non-null, unlike the other cursors in this class, so Level, ConsumeMoney
				// or Rebate tags before the first LevelInfo do not throw. They fill this entry,
				// which is never added to the list.
				NoteEntry strategy = new NoteEntry();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("FavorableStrategy")) {
							// Replaces the cursor with a fresh entry that is not added. Tags after
							// it and before the next LevelInfo are written there and are not
							// returned.
							strategy = new NoteEntry();
						} else if (name.equalsIgnoreCase("LevelInfo")) {
							strategy = new NoteEntry();
							// Only LevelInfo adds to the list, so there is one entry per LevelInfo
							// tag. For example, two LevelInfo elements under one FavorableStrategy
							// give two entries.
							strategies.add(new MerchantFavorableStrategyParcelable(strategy));
						} else if (name.equalsIgnoreCase("Level")) {
							strategy.setTitle(parser.nextText());
						} else if (name.equalsIgnoreCase("ConsumeMoney")) {
							strategy.setContent(parser.nextText());
						} else if (name.equalsIgnoreCase("Rebate")) {
							strategy.setRemark(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Null only for null or empty input.
			strategies = null;
		}

		return strategies;
	}

	/**
	 * Reads a single VipCard into a ProductSpec with the same tag-to-setter pairs as
	 * parseVipCards, but returns the bare object without a wrapper. Returns null for null or empty
	 * input or when no VipCard tag appears.
	 */
	public static ProductSpec parseVipCard(final String xml) {
		ProductSpec card = null;
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();

				String name;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("VipCard")) {
							// A repeated VipCard tag starts a fresh card; only the last one is
							// returned.
							card = new ProductSpec();
						} else if (name.equalsIgnoreCase("MerchantCode")) {
							card.setCode(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantName")) {
							card.setTitle(parser.nextText());
						} else if (name.equalsIgnoreCase("ShortName")) {
							card.setBrand(parser.nextText());
						} else if (name.equalsIgnoreCase("MerchantUrl")) {
							card.setPrice(parser.nextText());
						} else if (name.equalsIgnoreCase("CurrentRebate")) {
							card.setUnit(parser.nextText());
						} else if (name.equalsIgnoreCase("IsPerpetual")) {
							card.setSpec(parser.nextText());
						} else if (name.equalsIgnoreCase("ValidPeriodTime")) {
							card.setColor(parser.nextText());
						} else if (name.equalsIgnoreCase("VipCardType")) {
							card.setSize(parser.nextText());
						} else if (name.equalsIgnoreCase("VipCardUrl")) {
							card.setWeight(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Partly filled if parsing failed after the VipCard tag.
		return card;
	}

	/**
	 * Reads a ClientVipConsumption result into public fields. Returns null for null or empty input
	 * or when the ClientVipConsumption tag is missing.
	 */
	public static ClientVipConsumption parseClientVipConsumption(final String xml) {
		ClientVipConsumption info = null;
		if (xml != null && !xml.equals("")) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();

				String name;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("ClientVipConsumption")) {
							// Every branch below writes to this record. An IsConsumpOK or Msg tag
							// before it throws, is caught, and null is returned.
							info = new ClientVipConsumption();
						} else if (name.equalsIgnoreCase("IsConsumpOK")) {
							// Kept as text; the caller decides which value counts as success.
							info.isConsumpOK = parser.nextText();
						} else if (name.equalsIgnoreCase("Msg")) {
							info.msg = parser.nextText();
						} else if (name.equalsIgnoreCase("CurrentRebate")) {
							info.currentRebate = parser.nextText();
						} else if (name.equalsIgnoreCase("NextRebate")) {
							info.nextRebate = parser.nextText();
						} else if (name.equalsIgnoreCase("JiaJiaHuiGradeVipCredit")) {
							// JiaJiaHuiGradeVipCredit and AddJiaJiaHuiGradeVipCredit differ as
							// whole names, so each reaches its own field.
							info.jiaJiaHuiGradeVipCredit = parser.nextText();
						} else if (name.equalsIgnoreCase("AddJiaJiaHuiGradeVipCredit")) {
							info.addJiaJiaHuiGradeVipCredit = parser.nextText();
						} else if (name.equalsIgnoreCase("MerchantName")) {
							info.merchantName = parser.nextText();
						} else if (name.equalsIgnoreCase("TradeCodeCount")) {
							info.tradeCodeCount = parser.nextText();
						} else if (name.equalsIgnoreCase("ConsumeNo")) {
							info.consumeNo = parser.nextText();
						} else if (name.equalsIgnoreCase("MerchantCode")) {
							info.merchantCode = parser.nextText();
						} else if (name.equalsIgnoreCase("TradeMoney")) {
							info.tradeMoney = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Partly filled if a later tag made parsing fail.
		return info;
	}
}
