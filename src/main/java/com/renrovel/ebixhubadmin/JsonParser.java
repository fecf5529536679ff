/*
 * Fills a new instance of a given class from a JSONObject by reflection, matching each declared
 * field name to a JSON key. Both methods walk the fields the same way. A scalar value is read as a
 * string and written into the field. A nested array or object instead recurses for a class looked
 * up by the field's name. The methods differ in the package prefix used for that lookup. Failures
 * are caught per field, so one bad field does not stop the rest.
 */
package com.renrovel.ebixhubadmin;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * c needs an accessible no-argument constructor, because newInstance builds the result before
	 * any key is read. getDeclaredFields returns only fields declared in c itself, so inherited
	 * fields are never filled.
	 */
	public Object parseJsonObject(Class c, JSONObject jsonObject) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		Object instance = c.newInstance();
		Field[] fields = c.getDeclaredFields();
		for(int i =0 ;i<fields.length;i++)
		{

			try {
				Field f = fields[i];
				String  variableName = f.getName();
				Debug.out("VARIABLE NAME :"+variableName);
				// A field with no matching key keeps its default value, and a key with no matching
				// field is ignored.
				if(jsonObject.has(variableName))
				{
                    Object object = jsonObject.get(variableName);
                    // A nested array or object is parsed into a class named after the field under
                    // a fixed package. That result is not stored in instance, so only scalar values end
                    // up on the returned object.
                    if(object instanceof JSONArray)
                    {
                        JSONArray array = (JSONArray) object;
                        for(int j=0;j<array.length();j++)
                        {
                            JSONObject json = array.getJSONObject(j);
                            Class cls = Class.forName("com.corporate.utility"+"."+variableName);
                            parseJsonArrayObject(cls, json);
                        }
                    }
                    else if(object instanceof JSONObject)
                    {
                        JSONObject json = (JSONObject) object;
                        Class cls = Class.forName("com.corporate.utility"+"."+variableName);
                        parseJsonObject(cls, json);
                    }else
                    {
                        // getString turns a number or boolean into its text form, so the set only
                        // succeeds for String fields; any other field type throws
                        // IllegalArgumentException, caught below.
                        String text = jsonObject.getString(variableName);
                        f.setAccessible(true);
                        f.set(instance, text);
                    }
				}


			} catch (Exception e) {
				// An exception for one field, such as Class.forName finding no class, is printed
				// and the loop goes on to the next field.
				e.printStackTrace();
			}

		}

		return instance;
	}

	
	/**
	 * Walks the fields exactly like parseJsonObject, but resolves nested classes under a different
	 * package prefix.
	 */
	@SuppressWarnings("unchecked")
	public Object parseJsonArrayObject(Class c, JSONObject jsonObject) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		Object instance = c.newInstance();
		Field[] fields = c.getDeclaredFields();
		for(int i =0 ;i<fields.length;i++)
		{
			
			try {
				Field f = fields[i];
				String  variableName = f.getName();

				Debug.out("VARIABLE NAME :"+variableName);
				if(jsonObject.has(variableName))
				{
                    Object object = jsonObject.get(variableName);
                    if(object instanceof JSONArray)
                    {
                        JSONArray array = (JSONArray) object;
                        for(int j=0;j<array.length();j++)
                        {
                            JSONObject json = array.getJSONObject(j);
                            // For example, a field named Item holding an array of three objects
                            // resolves Item under this prefix once per element and parses each
                            // element into a new instance.
                            Class cls = Class.forName("ebix.com.dentaldeck.Research"+"."+variableName);
                            parseJsonArrayObject(cls, json);
                        }
                    }
                    else if(object instanceof JSONObject)
                    {
                        JSONObject json = (JSONObject) object;
                        Class cls = Class.forName("ebix.com.dentaldeck.Research"+"."+variableName);
                        parseJsonObject(cls, json);
                    }else
                    {
                        String text = jsonObject.getString(variableName);
                        f.setAccessible(true);
                        f.set(instance, text);
                    }
				}


			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return instance;
	}


}
