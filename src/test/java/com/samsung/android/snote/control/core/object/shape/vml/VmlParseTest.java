/*
 * Checks two parsers of VML markup against each other and exercises the path-command and formula
 * helpers that shape geometry is built from. A pull parser and a SAX handler read the same
 * document; the tests compare top-level metadata keys, some shape attributes, and finally the
 * whole lists by their string forms. The path tests turn command strings into lists of path-data
 * entries and read back points, arc boxes and ellipse angles, which are 16.16 fixed-point degrees.
 * The formula test evaluates one equation at a time against one adjust value, one previous result
 * and a default core attribute set.
 */
package com.samsung.android.snote.control.core.object.shape.vml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.snote.control.core.object.shape.vml.parser.pull.VmlPullParser;
import com.samsung.android.snote.control.core.object.shape.vml.parser.sax.VmlSaxParserHandler;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementFormulasCmd;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataGroup;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataInfo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataAngleEllipse;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataAngleEllipseTo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataArc;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataClockWiseArcTo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataCmd;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataInfo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataMoveTo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class VmlParseTest {
    /**
     * A shape type with two formulas and an adjust value, a shape that refers to it by '#t' with a
     * class, fill and stroke, a group of two basic shapes, and a lone rounded rectangle at top
     * level.
     */
    static final String DOCUMENT = "<html xmlns:v='urn:schemas-microsoft-com:vml'><body>"
            + "<v:shapetype id='t' coordsize='21600,21600' adj='5400' path='m@0,0l21600,21600,0,21600xe'>"
            + "<v:formulas><v:f eqn='val #0'/><v:f eqn='sum @0 10 0'/></v:formulas></v:shapetype>"
            + "<v:shape class='c' title='t' type='#t' fillcolor='#00ff00' stroked='f'><v:stroke endarrow='block'/></v:shape>"
            + "<v:group><v:rect style='width:100;height:50'/><v:oval style='width:100;height:50'/></v:group>"
            + "<v:roundrect style='width:100;height:50'/>"
            + "</body></html>";

    /**
     * Reads the key of each entry; the list is raw, so any entry that is not a VMetaDataInfo fails
     * here with ClassCastException.
     */
    private static ArrayList<String> keys(ArrayList infos) {
        ArrayList<String> keys = new ArrayList<String>();
        for (Object info : infos) {
            keys.add(((VMetaDataInfo) info).getKey());
        }
        return keys;
    }

    @Test
    public void pullAndSaxParsersGiveTheSameMetadataList() throws Exception {
        VmlPullParser pull = new VmlPullParser();
        pull.setVmlData(DOCUMENT);
        pull.parse();
        ArrayList infos = pull.getMetaDataInfos();

        // Top level holds one entry per outer element in document order; the lone rounded
        // rectangle is filed as predefinedshape, and the group's two children stay inside the
        // group rather than at top level.
        assertEquals(Arrays.asList("shapetype", "shape", "group", "predefinedshape"), keys(infos));
        VMetaDataShape shape = (VMetaDataShape) ((VMetaDataInfo) infos.get(1)).getObject();
        // The leading '#' of type='#t' is dropped, leaving the bare type id.
        assertEquals("t", shape.getType());
        assertEquals("#00ff00", shape.getShapeAttrs().getFillColor());
        // stroked='f' reads as false.
        assertEquals(false, shape.getShapeAttrs().getStroke());
        // The class is checked through the core attributes' string form, and that printout is also
        // the failure message.
        assertTrue(shape.getCoreAttrs().toString(), shape.getCoreAttrs().toString().contains("mClsName=c,"));
        VMetaDataGroup group = (VMetaDataGroup) ((VMetaDataInfo) infos.get(2)).getObject();
        assertEquals(Arrays.asList("predefinedshape", "predefinedshape"), keys(group.getMetaDataList()));

        // The SAX handler fills the list it is given, so the list is set before parsing starts.
        ArrayList saxInfos = new ArrayList();
        VmlSaxParserHandler sax = new VmlSaxParserHandler();
        sax.setMetaDataList(saxInfos);
        // The same document goes through the platform's default SAX parser.
        SAXParserFactory.newDefaultInstance().newSAXParser().parse(new InputSource(new StringReader(DOCUMENT)), sax);
        // Formula entries print with their identity, the rest by value.
        assertEquals(infos.toString().replaceAll("F@[0-9a-f]+", "F"), saxInfos.toString().replaceAll("F@[0-9a-f]+", "F"));
    }

    @Test
    public void aGroupInsideAGroupIsFiledUnderIt() throws Exception {
        // An outer group holding a shape, an inner group with one shape, and then another shape.
        String nested = "<html xmlns:v='urn:schemas-microsoft-com:vml'><body><v:group><v:rect style='width:100;height:50'/>"
                + "<v:group><v:oval style='width:100;height:50'/></v:group><v:roundrect style='width:100;height:50'/></v:group>"
                + "</body></html>";
        VmlPullParser pull = new VmlPullParser();
        pull.setVmlData(nested);
        pull.parse();
        ArrayList infos = pull.getMetaDataInfos();

        assertEquals(Arrays.asList("group"), keys(infos));
        VMetaDataGroup outer = (VMetaDataGroup) ((VMetaDataInfo) infos.get(0)).getObject();
        // The inner group is filed as one entry of the outer group's list, between its siblings,
        // not flattened into it.
        assertEquals(Arrays.asList("predefinedshape", "group", "predefinedshape"), keys(outer.getMetaDataList()));

        ArrayList saxInfos = new ArrayList();
        VmlSaxParserHandler sax = new VmlSaxParserHandler();
        sax.setMetaDataList(saxInfos);
        SAXParserFactory.newDefaultInstance().newSAXParser().parse(new InputSource(new StringReader(nested)), sax);
        // No formulas here, so the string forms are compared as they stand, with no identity
        // hashes to strip.
        assertEquals(infos.toString(), saxInfos.toString());
    }

    @Test
    public void noDataGivesAnEmptyList() {
        VmlPullParser pull = new VmlPullParser();
        // Empty data parses without error and leaves an empty list.
        pull.setVmlData("");
        pull.parse();
        assertTrue(pull.getMetaDataInfos().isEmpty());
    }

    @Test
    public void pathCommandsBecomeTheirDataObjects() {
        // Seven commands, m, l, ar, wa, al, x and e, each give one entry in input order.
        ArrayList list = VPathDataCmd.makePathInfoList("m0,10l20,30ar0,0,100,100,100,50,0,50wa0,0,10,10,10,5,0,5al10800,10800,10800,10800,0,23592960xe");
        ArrayList<String> commands = new ArrayList<String>();
        for (Object info : list) {
            commands.add(((VPathDataInfo) info).getPathCmd());
        }
        assertEquals(Arrays.asList("#001", "#002", "#014", "#015", "#012", "#007", "#008"), commands);

        VPathDataMoveTo moveTo = (VPathDataMoveTo) ((VPathDataInfo) list.get(0)).getPathData();
        // m0,10 gives a first point whose y is 10.
        assertEquals(10f, ((com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint) moveTo.getList().get(0)).getSy(), 0f);
        // ar0,0,100,100,100,50,0,50 is a box from (0,0) to (100,100), then a start point (100,50)
        // and an end point (0,50); the test reads the box's right edge and the start point's y.
        VPathDataArc.Data arc = (VPathDataArc.Data) ((VPathDataArc) ((VPathDataInfo) list.get(2)).getPathData()).getList().get(0);
        assertEquals(100f, arc.getRight(), 0f);
        assertEquals(50f, arc.getStart().getSy(), 0f);
        // wa parses to the clockwise arc-to type.
        assertTrue(((VPathDataInfo) list.get(3)).getPathData() instanceof VPathDataClockWiseArcTo);
        // Ellipse angles are 16.16 fixed-point degrees.
        VPathDataAngleEllipse.Data ellipse = (VPathDataAngleEllipse.Data) ((VPathDataAngleEllipse) ((VPathDataInfo) list.get(4)).getPathData()).getList().get(0);
        // The last al value is 23592960 / 65536 = 360 degrees.
        assertEquals(360f, ellipse.getEndAngle(), 0f);
    }

    @Test
    public void anAngleEllipseTakesFixedPointDegreesWithValuesOrFormulas() {
        // 5898240 / 65536 = 90 degrees for the end angle.
        VPathDataAngleEllipseTo plain = (VPathDataAngleEllipseTo) ((VPathDataInfo) VPathDataCmd.makePathInfoList("ae10800,10800,5400,5400,0,5898240").get(0)).getPathData();
        assertEquals(90f, ((VPathDataAngleEllipseTo.Data) plain.getList().get(0)).getEndAngle(), 0f);

        VAttributeCore core = new VAttributeCore();
        core.setDefaultMember();
        // '@0' takes the start angle from formula result 0, which the plain parse cannot supply,
        // hence the second step.
        VPathDataAngleEllipseTo full = (VPathDataAngleEllipseTo) ((VPathDataInfo) VPathDataCmd.makePathInfoList("ae10800,10800,5400,5400,@0,5898240").get(0)).getPathData();
        // The second array gives @0 the value 2949120, which is 2949120 / 65536 = 45 degrees; the
        // first array is empty since no adjust value is referenced.
        full.makeListFromFullCmd(new float[0], new float[] {2949120f}, core, null);
        VPathDataAngleEllipseTo.Data data = (VPathDataAngleEllipseTo.Data) full.getList().get(0);
        assertEquals(45f, data.getStartAngle(), 0f);
        assertEquals(90f, data.getEndAngle(), 0f);
    }

    @Test
    public void aDataCommandWithNoValuesIsDropped() {
        // The trailing 'l' has no numbers after it and yields no entry, so only m and the first l
        // remain.
        ArrayList list = VPathDataCmd.makePathInfoList("m0,10l20,30l");
        assertEquals(2, list.size());
    }

    @Test
    public void formulasEvaluateTheirOperators() {
        // Default core attributes supply the values that 'width' and 'xcenter' resolve to,
        // expected as 21600 and 10800.
        VAttributeCore core = new VAttributeCore();
        core.setDefaultMember();
        // adj feeds '#0' and previous feeds '@0'.
        ArrayList<Float> adj = new ArrayList<Float>(Arrays.asList(5400f));
        ArrayList<Float> previous = new ArrayList<Float>(Arrays.asList(100f));
        // Traces: val #0 is adj[0] = 5400; sum @0 10 5 is 100 + 10 - 5 = 105; prod 6 4 3 is 6 * 4
        // / 3 = 8; mid 2 8 is 5; if -1 5 7 picks 7, as -1 is not positive; mod 3 4 0 is sqrt(9 +
        // 16 + 0) = 5; val 2pt is 2.
        String[] equations = {"val #0", "sum @0 10 5", "prod 6 4 3", "mid 2 8", "abs -3", "min 2 8", "max 2 8",
                "if -1 5 7", "mod 3 4 0", "atan2 1 1", "sin 10 5898240", "cos 10 0", "sqrt 16", "sumangle 0 1 0",
                "ellipse 0 10 7", "tan 10 2949120", "val width", "val xcenter", "val 2pt"};
        // Angles are 16.16 fixed point: atan2 1 1 is 45 * 65536 = 2949120, sin 10 5898240 is 10 *
        // sin 90 = 10, tan 10 2949120 is 10 * tan 45 = 10, sumangle 0 1 0 is 0 + 1 * 65536 - 0 =
        // 65536, and ellipse 0 10 7 is 7 * sqrt(1 - (0 / 10)^2) = 7.
        float[] expected = {5400, 105, 8, 5, 3, 2, 8, 7, 5, 2949120, 10, 10, 4, 65536, 7, 10, 21600, 10800, 2};
        for (int i = 0; i < equations.length; i++) {
            // The equation text is the failure message, and each result may differ from its
            // expected value by 0.01.
            assertEquals(equations[i], expected[i], VElementFormulasCmd.calculateFucntion(equations[i], adj, previous, core, null), 0.01f);
        }
    }
}
