/*
 * Checks that JsonParser's two entry points, given the same JSON object, copy its string values
 * into the same-named fields of a plain class. Fields whose JSON values are a number, an object or
 * an array are left at their defaults, and keys with no matching field are skipped.
 */
package com.renrovel.ebixhubadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	/**
	 * city is declared after the three fields the parser leaves unset, so its assertion shows
	 * those fields do not stop the filling of later ones.
	 */
	public static class Sample {
		private String	name;
		private int		count;
		private String	nested;
		private String	list;
		private String	city;
	}

	@Test
	public void fillsStringFieldsPastTheFieldsItCannotSet() throws Exception {
		JSONObject json = new JSONObject(
				"{'name':'Ann','count':3,'nested':{'a':'b'},'list':[{'a':'b'}],'city':'Oslo','extra':'x'}");
		JsonParser parser = new JsonParser();
		for (Object parsed : new Object[] { parser.parseJsonObject(Sample.class, json),
				parser.parseJsonArrayObject(Sample.class, json) }) {
			Sample sample = (Sample) parsed;
			assertEquals("Ann", sample.name);
			// count stays 0 although the JSON holds 3, and 'extra' has no field at all.
			assertEquals(0, sample.count);
			assertNull(sample.nested);
			assertNull(sample.list);
			assertEquals("Oslo", sample.city);
		}
	}
}
