/*
 * Holds one card's data as parsed from a server JSON object, with a default value for any key the
 * object lacks. parseCard creates a card only when the object has an "id" and copies each key that
 * is present into its field. It turns a "photo_chart_list" array into Stamp objects with
 * StampParser and copies the tiny image URLs of the first two stamps into their own fields.
 */
package com.meltavex.photo.android.card;

import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampParser;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CardInfo2 {
	public int cardId = 1;
	public String cardName = "";//名字
	public String introduction = "";
	public String lightUrl = "";
	public String darkUrl = "";
	public String shareUrl = "";
	public int type = -1;
	public String lightCondition = "";
	public long beginTime = 0;// 开始时间
	public long endTime = 0; // 结束时间
	public int lightCount = 0;
	public long createTime = 0;// 创建时间
	public int state = 13;
	public String lightIntro = "";
	public long chartGroupId = 15;
	
	/**
	 * parseCard never assigns insertTime, so it stays 0 on parsed cards.
	 */
	public long insertTime = 0;
	public String stampTinyUrl1 = "";
	public String stampTinyUrl2 = "";
	public String largeLightUrl = "";
	
	/**
	 * Stays null when the JSON has no "photo_chart_list" or the parser returns null.
	 */
	public ArrayList stamps;

	/**
	 * Returns null for a null object or one without "id". Integer fields are read as long and cast
	 * to int, so a value outside the int range keeps only its low 32 bits.
	 */
	public static CardInfo2 parseCard(final JsonObject jasonCard) {
		CardInfo2 card = null;
		if (jasonCard != null){
			if (jasonCard.has("id")) {
				card = new CardInfo2();
				if (jasonCard.has("id"))
					card.cardId = (int)jasonCard.getLong("id");
				if (jasonCard.has("card_name"))
					card.cardName = jasonCard.getString("card_name");
				// Guarded by its own key, so a missing introduction
				// key keeps the empty default.
				if (jasonCard.has("introduction"))
					card.introduction = jasonCard.getString("introduction");
				if (jasonCard.has("light_url"))
					card.lightUrl = jasonCard.getString("light_url");
				if (jasonCard.has("dark_url"))
					card.darkUrl = jasonCard.getString("dark_url");
				if (jasonCard.has("share_url"))
					card.shareUrl = jasonCard.getString("share_url");
				if (jasonCard.has("type"))
					card.type = (int)jasonCard.getLong("type");

				if (jasonCard.has("light_condition"))
					card.lightCondition = jasonCard.getString("light_condition");
				if (jasonCard.has("begin_time"))
					card.beginTime = jasonCard.getLong("begin_time");
				if (jasonCard.has("end_time"))
					card.endTime = jasonCard.getLong("end_time");
				if (jasonCard.has("light_count"))
					card.lightCount = (int)jasonCard.getLong("light_count");
				if (jasonCard.has("createTime"))
					card.createTime = jasonCard.getLong("createTime");
				if (jasonCard.has("state"))
					card.state = (int)jasonCard.getLong("state");
				if (jasonCard.has("light_intro"))
					card.lightIntro = jasonCard.getString("light_intro");
				if (jasonCard.has("chart_group_id"))
					card.chartGroupId = jasonCard.getLong("chart_group_id");
				
				if (jasonCard.has("large_light_url"))
					card.largeLightUrl = jasonCard.getString("large_light_url");
				
				if (jasonCard.has("photo_chart_list"))
				{
					ArrayList stamps = new ArrayList();
					JsonArray stampValue = jasonCard.getJsonArray("photo_chart_list");
					StampParser parser = new StampParser();
					List cList = parser.parseStamps(stampValue);
					if (cList != null)
						card.stamps = new ArrayList(cList);
					
					// stampTinyUrl1 and stampTinyUrl2 hold the tiny image URLs of the first two stamps,
					// or stay empty when fewer exist.
					if (card.stamps != null && card.stamps.size() > 0)
					{
						if (card.stamps.size() > 1)
						{
							card.stampTinyUrl1 = ((Stamp) card.stamps.get(0)).tinyUrl;
							card.stampTinyUrl2 = ((Stamp) card.stamps.get(1)).tinyUrl;
						}
						else
							card.stampTinyUrl1 = ((Stamp) card.stamps.get(0)).tinyUrl;
					}
				}
			}
		}
		return card;
	}
}
