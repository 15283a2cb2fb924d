package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.Notation;

/** Script trees as the server sends them, evaluated by the phone. */
public class ScriptTest {
    static Phone phone;
    /** Alignment of the page, in a window the server builds from a recipe, where the scripts run. */
    static final int PAGE = 120;

    @BeforeClass
    public static void start() throws Exception {
        phone = Phone.start();
        // window { value: page { id: "120" } }; types are the codec tags of ComboBox, DataValue
        phone.send("DEFAULT ADD_DIALOG CompositeValue{type: " + (26 << 3 | 3) + ", entries: [FieldEntry(Actions.SET_VALUE, "
                + "CompositeValue{type: " + (25 << 3 | 3) + ", entries: [FieldEntry(Actions.SET_CONTENT, \"" + PAGE + "\")]})]}");
    }

    /** Makes the script the page's ACTIVATE handler: GET_CONTENT with a handler table. */
    static void give(String script) throws Exception {
        phone.server.send(new Element(PAGE, Actions.GET_CONTENT, HandlerTable.singleSprite('g',
                GameClient.SERVICE_VARIABLES, 9, Notation.value(script))));
    }

    /** Runs the script; the answer is its value, stored in IndexedCache variable 9 ('g' scope). */
    static Object run(String script) throws Exception {
        give(script);
        return phone.ask(PAGE + " ACTIVATE");
    }

    /** Each row: a script, then the class and value of its answer. */
    static void check(String[][] rows) throws Exception {
        for (String[] row : rows) {
            Object answer = run(row[0]);
            assertEquals(row[0], row[1], answer.getClass().getSimpleName() + " " + answer);
        }
    }

    /** IndexedCache variable: read when value is null, else set. */
    static String var(int key, String value) {
        return "ScopedVariableRef(\"g\", 102, " + key + ", " + value + ")";
    }

    @Test
    public void arithmeticTakesTheWiderOperandType() throws Exception {
        check(new String[][] {
            {"Multiply{left: AddExpr{left: 2, right: 3b}, right: 4s}", "IntValue 20"},
            {"Subtract{left: 7, right: 2L}", "LongValue 5"},
            {"Divide{left: 7, right: 2f}", "FloatValue 3.5"},
            {"ModExpr{left: 7s, right: 4b}", "ShortValue 3"},
            {"AddExpr{left: \"n=\", right: 4L}", "TextValue n=4"},
        });
    }

    @Test
    public void comparisonsAndLogic() throws Exception {
        check(new String[][] {
            {"LessThanOp{left: 3b, right: 2.5f}", "BoolValue false"},
            {"GreaterEqualOp{left: 5L, right: 5}", "BoolValue true"},
            {"NotEqualsOperation{left: 5s, right: 5L}", "BoolValue false"},
            {"LogicalAndOp{left: true, right: EqualsOp{left: 2, right: 2b}}", "BoolValue true"},
            // || stops at a true left operand: the right one would throw
            {"LogicalOr{left: true, right: Subtract{left: \"a\", right: 1}}", "BoolValue true"},
        });
    }

    @Test
    public void bitwiseAndShiftOperators() throws Exception {
        check(new String[][] {
            {"BitwiseAnd{left: 12, right: 10b}", "IntValue 8"},
            {"BitwiseOr{left: 12, right: 3L}", "LongValue 15"},
            {"XorOperation{left: 6s, right: 3b}", "ShortValue 5"},
            {"ShiftLeftOp{left: 1, right: 4b}", "IntValue 16"},
            {"ShiftRight{left: -16, right: 2}", "IntValue -4"},
            {"UnsignedShiftOp{left: -16, right: 28}", "IntValue 15"},
        });
    }

    @Test
    public void assignmentsChangeTheVariable() throws Exception {
        phone.ask("102 30 5");
        check(new String[][] {
            {"AddAssign{left: " + var(30, null) + ", right: 2.9f}", "IntValue 7"},
            {"Assignment{left: " + var(30, null) + ", right: 300L}", "IntValue 300"},
        });
        // the 's' scope sends the variable to the server
        give("ScopedVariableRef(\"s\", 102, 32, " + var(30, null) + ")");
        phone.send(PAGE + " ACTIVATE");
        assertEquals(new IntValue(300), phone.expect(32).value);
        assertEquals(new IntValue(300), phone.ask("102 30"));
    }

    @Test
    public void ifElseAndLoops() throws Exception {
        String i = var(21, null), sum = var(20, null);
        check(new String[][] {
            {"TripleBranch{condition: GreaterThan{left: 2, right: 1.5f}, trueAction: \"yes\", falseAction: \"no\"}", "TextValue yes"},
            {"TripleBranch{condition: GreaterThan{left: 1, right: 1.5f}, trueAction: \"yes\", falseAction: \"no\"}", "TextValue no"},
            // sum = 0; for (i = 1; i <= 4; i += 1) sum += i; sum
            {"SequenceElement{nodes: [" + var(20, "0") + ", LoopNode{initNode: " + var(21, "1") + ", condNode: LessOrEqual{left: "
                    + i + ", right: 4}, stepNode: AddAssign{left: " + i + ", right: 1}, bodyNode: AddAssign{left: " + sum
                    + ", right: " + i + "}}, " + sum + "]}", "IntValue 10"},
            // i = 0; loop { i += 1; if (i >= 3) break } i
            {"SequenceElement{nodes: [" + var(21, "0") + ", LoopNode{bodyNode: SequenceElement{nodes: [AddAssign{left: " + i
                    + ", right: 1}, TripleBranch{condition: GreaterEqualOp{left: " + i + ", right: 3}, trueAction: DataBlock}]}}, "
                    + i + "]}", "IntValue 3"},
        });
    }

    @Test
    public void recipeBuildsAWindow() throws Exception {
        assertEquals(new TextValue("" + PAGE), phone.ask(PAGE + " SET_CONTENT"));
        assertTrue(!GameClient.instance.dialogs.isEmpty());
    }

    @Test
    public void typeMismatchIsReportedAndScriptsGoOn() throws Exception {
        // the page's handler answers first; the one of a widget on the page then fails
        phone.send(PAGE + " ADD_ELEMENT TextFlowBox{child: {ACTIVATE: [" + var(9, "Subtract{left: \"a\", right: 1}") + "]}}");
        give("\"x\"");
        phone.send(PAGE + " ACTIVATE");
        phone.expect(Actions.LOG_ENTRY);
        phone.send(PAGE + " REMOVE_LAST");
        phone.send("102 31 7");
        Element next = phone.server.take(Phone.WAIT);
        assertEquals("a failed handler answers nothing", 31, next.yPos);
        assertEquals(new IntValue(7), next.value);
        assertEquals(new IntValue(3), run("AddExpr{left: 1, right: 2}"));
    }
}
