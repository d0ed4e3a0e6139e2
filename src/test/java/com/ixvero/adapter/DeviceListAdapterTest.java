/*
 * parse runs a reply through StringUtils.String2JsonArray and then Gson to get DeviceVo objects.
 * state builds a one-row DeviceListAdapter from such a reply and reads the text of the row's state
 * view.
 */
package com.ixvero.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvero.main.R;
import com.ixvero.utils.StringUtils;
import com.ixvero.vo.DeviceVo;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reply parsers and the device list's state text, on replies in the server's forms. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListAdapterTest {

	private static List<DeviceVo> parse(String reply) {
		// The TypeToken subclass keeps List<DeviceVo> at runtime, which a plain List.class would
		// lose.
		return new Gson().fromJson(StringUtils.String2JsonArray(reply), new TypeToken<List<DeviceVo>>() {
		}.getType());
	}

	private static String state(String code, String fields) {
		// U=n is always added; only the code and the fields vary per case.
		List<DeviceVo> list = parse("LNGALL&A=" + code + "&U=n&" + fields);
		DeviceListAdapter adapter = new DeviceListAdapter(RuntimeEnvironment.getApplication(), list,
				R.layout.item_main_list);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// A null convertView makes the adapter inflate a new row; the ListView supplies layout
		// params.
		return ((TextView) adapter.getView(0, null, parent).findViewById(R.id.main_deviceState)).getText()
				.toString();
	}

	@Test
	public void string2JsonArrayReadsRecordsAndBareMarkers() throws Exception {
		// Records are separated by ,LNGALL&. A bare UN marks the second record offline, while the
		// first, which lacks it, keeps OnLine null.
		List<DeviceVo> list = parse("LNGALL&A=3801&U=客厅&H=1&F=35&S=800,0,0&,LNGALL&A=2002&UN&");
		assertEquals(2, list.size());
		assertEquals("客厅", list.get(0).getU());
		assertEquals("800,0,0", list.get(0).getS());
		assertEquals(null, list.get(0).getOnLine());
		assertEquals("No", list.get(1).getOnLine());
		assertEquals("Ok", parse("LNGXSD&A=1&J=1&OK&").get(0).getSuccesss());
		assertEquals("SUCCESS", parse("LNGCHK&SUCCESS&").get(0).getValidate());
		// An empty value after = is kept as an empty string, not dropped.
		assertEquals("", new JSONArray(StringUtils.String2JsonArray("LNGXSD&A=&")).getJSONObject(0).getString("A"));
	}

	@Test
	public void stringToJsonArrayTakesTheSecondFieldAsEveryResult() throws Exception {
		// The second &-separated field becomes the value under a key fixed per prefix. With no
		// second field, or no known prefix, the object is empty.
		assertEquals("3", new JSONArray(StringUtils.StringToJsonArray("LNGLOG&3")).getJSONObject(0).getString("login"));
		assertEquals("2", new JSONArray(StringUtils.StringToJsonArray("LNGREG&2")).getJSONObject(0).getString("Register"));
		assertEquals("1", new JSONArray(StringUtils.StringToJsonArray("LNGRNM&1")).getJSONObject(0).getString("rename"));
		assertEquals("[{}]", StringUtils.StringToJsonArray("LNGDEL"));
		assertEquals("[{}]", StringUtils.String2JsonArray("OK"));
	}

	@Test
	public void stateTextFollowsTheAirBandsOfEachModelKind() {
		// UN wins over H=1, and H=0 wins over any F.
		assertEquals("不在线", state("3801", "H=1&F=10&UN&"));
		assertEquals("未开启", state("3801", "H=0&F=10&"));
		// Each pair is an F value and its expected text, on both sides of each boundary: up to 60
		// is 优, 61 to 100 is 良, 101 to 150 is 一般, above 150 is 较差.
		String[][] fourBands = { { "60", "空气\t优" }, { "61", "空气\t良" }, { "100", "空气\t良" },
				{ "101", "空气\t一般" }, { "150", "空气\t一般" }, { "151", "空气\t较差" } };
		for (String[] band : fourBands) {
			// The F value is the assertion message, so a failure names its band.
			assertEquals(band[0], band[1], state("3801", "H=1&F=" + band[0] + "&"));
			assertEquals(band[0], band[1], state("4101", "H=1&F=" + band[0] + "&"));
		}
		// Codes like 3811 use three bands: up to 60 is 良, 61 to 150 is 一般, above 150 is 较差.
		String[][] threeBands = { { "60", "空气\t良" }, { "61", "空气\t一般" }, { "150", "空气\t一般" },
				{ "151", "空气\t较差" } };
		for (String[] band : threeBands) {
			assertEquals(band[0], band[1], state("3811", "H=1&F=" + band[0] + "&"));
		}
	}
}
