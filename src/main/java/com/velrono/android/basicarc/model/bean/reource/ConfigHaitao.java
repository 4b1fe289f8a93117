/*
 * Builds a ConfigHaitao from a Jackson token stream by reading one JSON object field by field.
 * streamParse fills three integer lists from the shopId arrays found at the top level, inside
 * translate and inside customerService. It also reads groupId, type and load_duration, and passes
 * any other field to StreamParserUtil.skipNewNameField. The getters return the instance's own
 * lists rather than copies, so changes made through them show up in this object.
 */
package com.velrono.android.basicarc.model.bean.reource;

import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public class ConfigHaitao {
	public static final int XIAONENGCS = 1;
	public static final int BIGCSBUFFER = 2;

	private List<Integer> whiteList = new ArrayList<Integer>();
	private List<Integer> xiaoNWhiteList = new ArrayList<Integer>();
	private String xiaoNGroupId = "";
	/**
	 * Stays XIAONENGCS when customerService has no type field.
	 */
	private int customServiceType = XIAONENGCS;
	private List<Integer> transLWhiteList = new ArrayList<Integer>();
	//load_duration加载时长，默认0
	private int loadDuration;

	public List<Integer> getWhiteList() {
		return whiteList;
	}

	public List<Integer> getXiaoNWhiteList() {
		return xiaoNWhiteList;
	}

	public List<Integer> getTransLWhiteList() {
		return transLWhiteList;
	}

	public String getXiaoNGroupId() {
		return xiaoNGroupId;
	}

	public int getCustomServiceType() {
		return customServiceType;
	}

	public int getLoadDuration() {
		return loadDuration;
	}

	/**
	 * The parser must already sit on this config's START_OBJECT, because the first nextToken is
	 * expected to land on a field name. Any shopId entry or type value whose text is not an
	 * integer makes Integer.parseInt throw, and the whole parse fails.
	 */
	public static ConfigHaitao streamParse(JsonParser parser) throws Exception {
		ConfigHaitao haitao = new ConfigHaitao();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String namefield = parser.getCurrentName();
			// Moves from the field name to its value, so a shopId array begins here at START_ARRAY
			// and the loop below reads its elements; for example, [3,5] appends 3 and then 5.
			parser.nextToken();

			if ("shopId".equals(namefield)) {
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					haitao.whiteList.add(Integer.parseInt(parser.getText()));
				}
			} else if ("translate".equals(namefield)) {
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					String namefieldTl = parser.getCurrentName();
					parser.nextToken();
					if ("shopId".equals(namefieldTl)) {
						while (parser.nextToken() != JsonToken.END_ARRAY) {
							haitao.transLWhiteList.add(Integer.parseInt(parser
									.getText()));
						}
					} else {
						// skip
						StreamParserUtil.skipNewNameField(parser);
					}
				}
			} else if ("customerService".equals(namefield)) {
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					String namefieldXn = parser.getCurrentName();
					parser.nextToken();

					if ("shopId".equals(namefieldXn)) {
						while (parser.nextToken() != JsonToken.END_ARRAY) {
							haitao.xiaoNWhiteList.add(Integer.parseInt(parser
									.getText()));
						}
					} else if ("groupId".equals(namefieldXn)) {
						haitao.xiaoNGroupId = parser.getText();
					} else if ("type".equals(namefieldXn)) {
						haitao.customServiceType = Integer.parseInt(parser
								.getText());
					} else {
						// skip
						StreamParserUtil.skipNewNameField(parser);
					}
				}
			} else if ("load_duration".equals(namefield)) {
				haitao.loadDuration = parser.getIntValue();
			} else {
				// skip
				StreamParserUtil.skipNewNameField(parser);
			}
		}

		return haitao;
	}
}
