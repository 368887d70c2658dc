// Part of the news-server replacement (a stand-in, see NewsServer): a tiny JSON writer for its replies.
package newsserver;

import java.util.List;

/**
 * Tiny JSON object writer for the stand-in server: strings are quoted and escaped, numbers and
 * booleans are written as they are, nested Json objects and lists are written in place.
 */
final class Json
{
	private final StringBuilder body = new StringBuilder();

	Json put(String key, Object value)
	{
		if (body.length() > 0)
		{
			body.append(',');
		}
		quote(body, key);
		body.append(':');
		value(body, value);
		return this;
	}

	@Override
	public String toString()
	{
		return "{" + body + "}";
	}

	private static void value(StringBuilder out, Object value)
	{
		if (value == null)
		{
			out.append("null");
		}
		else if (value instanceof Number || value instanceof Boolean || value instanceof Json)
		{
			out.append(value);
		}
		else if (value instanceof List)
		{
			out.append('[');
			List<?> list = (List<?>) value;
			for (int i = 0; i < list.size(); i++)
			{
				if (i > 0)
				{
					out.append(',');
				}
				value(out, list.get(i));
			}
			out.append(']');
		}
		else
		{
			quote(out, value.toString());
		}
	}

	private static void quote(StringBuilder out, String text)
	{
		out.append('"');
		for (char c : text.toCharArray())
		{
			if (c == '"' || c == '\\')
			{
				out.append('\\').append(c);
			}
			else if (c < 0x20)
			{
				out.append(String.format("\\u%04x", (int) c));
			}
			else
			{
				out.append(c);
			}
		}
		out.append('"');
	}
}
