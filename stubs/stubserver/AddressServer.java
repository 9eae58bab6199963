package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the road-name address search API: searches a small address table for every
 * word of the keyword, pages the matches (currentPage, countPerPage) and answers in the API's
 * JSON form {"results":{"common":{errorCode, errorMessage, totalCount},"juso":[{zipNo, roadAddr,
 * jibunAddr}]}}.
 */
public class AddressServer extends LoopbackServer {
	/**
	 * The search only ever sees these twelve rows, so any keyword for an address outside them
	 * gives totalCount 0, whereas a real road-name address search covers the whole country.
	 */
	private static final String[][] TABLE = {
			{"04524", "서울특별시 중구 세종대로 110", "서울특별시 중구 태평로1가 31"},
			{"03154", "서울특별시 종로구 사직로 161", "서울특별시 종로구 세종로 1-91"},
			{"06164", "서울특별시 강남구 테헤란로 513", "서울특별시 강남구 삼성동 159"},
			{"06236", "서울특별시 강남구 테헤란로 152", "서울특별시 강남구 역삼동 737"},
			{"06181", "서울특별시 강남구 테헤란로 521", "서울특별시 강남구 삼성동 159-9"},
			{"48058", "부산광역시 해운대구 해운대해변로 264", "부산광역시 해운대구 우동 1411-1"},
			{"48099", "부산광역시 해운대구 센텀중앙로 79", "부산광역시 해운대구 우동 1500"},
			{"34126", "대전광역시 유성구 대학로 99", "대전광역시 유성구 궁동 220"},
			{"63309", "제주특별자치도 제주시 첨단로 242", "제주특별자치도 제주시 영평동 2181"},
			{"61452", "광주광역시 동구 문화전당로 38", "광주광역시 동구 광산동 13"},
			{"06133", "서울특별시 강남구 테헤란로 114", "서울특별시 강남구 역삼동 825"},
			{"06142", "서울특별시 강남구 테헤란로 231", "서울특별시 강남구 역삼동 642"},
	};

	public AddressServer() throws java.io.IOException {
	}

	@Override
	protected Answer handle(URI uri, byte[] body) {
		String keyword = query(uri, "keyword");
		JsonObject common = new JsonObject();
		JsonArray juso = new JsonArray();
		if (keyword == null || keyword.trim().length() < 2) {
			common.addProperty("errorCode", "E0008");
			common.addProperty("errorMessage", "검색어는 두 글자 이상 입력되어야 합니다.");
			common.addProperty("totalCount", "0");
		} else {
			List<String[]> found = new ArrayList<>();
			for (String[] row : TABLE) {
				boolean all = true;
				for (String word : keyword.trim().split("\\s+")) {
					all &= row[1].contains(word) || row[2].contains(word);
				}
				if (all) found.add(row);
			}
			int page = Integer.parseInt(query(uri, "currentPage")), per = Integer.parseInt(query(uri, "countPerPage"));
			for (int i = (page - 1) * per; i < Math.min(found.size(), page * per); i++) {
				JsonObject o = new JsonObject();
				o.addProperty("zipNo", found.get(i)[0]);
				o.addProperty("roadAddr", found.get(i)[1]);
				o.addProperty("jibunAddr", found.get(i)[2]);
				juso.add(o);
			}
			common.addProperty("errorCode", "0");
			common.addProperty("errorMessage", "정상");
			common.addProperty("totalCount", Integer.toString(found.size()));
		}
		JsonObject results = new JsonObject();
		results.add("common", common);
		results.add("juso", juso);
		JsonObject out = new JsonObject();
		out.add("results", results);
		return new Answer(200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
	}
}
