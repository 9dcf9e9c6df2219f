/*
 * Builds the address of a server script. It starts from a base built on the dmn string resource,
 * adds a path assembled from chosen entries of ma.gd.HngSnkQkOug joined with literal pieces,
 * appends ph and ".php", then rewrites the result.
 */
package miroTo;

import isy.remilia.karisumai.mld.R;

public class GetPostAdr {
	public static String get(MultiSceneActivity ma,String ph){
		// The host part comes from the app's string resources, so it changes with the resource
		// value.
		String seiki = "http://" + ma.getString(R.string.dmn) + ".server.example/GameApi/";

		String tmp = seiki;
		String adr = tmp + ma.gd.HngSnkQkOug[9] + ma.gd.HngSnkQkOug[11] +ma.gd.HngSnkQkOug[9] + "A" + ma.gd.HngSnkQkOug[8] + ma.gd.HngSnkQkOug[8] + ma.gd.HngSnkQkOug[5] + ma.gd.HngSnkQkOug[4] + ma.gd.HngSnkQkOug[4] + "_R" + ma.gd.HngSnkQkOug[5] + "TZ" + ma.gd.HngSnkQkOug[6] + ma.gd.HngSnkQkOug[0] + "l" + ma.gd.HngSnkQkOug[0] + ma.gd.HngSnkQkOug[1] + "K"+ ma.gd.HngSnkQkOug[1] + ma.gd.HngSnkQkOug[13] + ma.gd.HngSnkQkOug[0] + ma.gd.HngSnkQkOug[4] + ma.gd.HngSnkQkOug[12] + ma.gd.HngSnkQkOug[6] + ma.gd.HngSnkQkOug[1] + ma.gd.HngSnkQkOug[0] + ma.gd.HngSnkQkOug[6] + ma.gd.HngSnkQkOug[8] + ma.gd.HngSnkQkOug[9] + "_TZ";
		adr += ph;
		adr += ".php";
		// Every occurrence of "TZ" is removed, and then each "hina" is replaced. The replacements
		// apply to the whole address, including ph.
		adr = adr.replaceAll("TZ", "");
		adr = adr.replaceAll("hina", "remilia");

		return adr;
	}
}
