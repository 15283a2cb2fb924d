/*
 * Evaluates an addition node by running the left and right subexpressions against one shared
 * Element and combining the values each leaves in element.target, replacing it with the sum. The
 * result type comes from a fixed table over IntValue, BitFlags, ShortValue, LongValue and
 * FloatValue. A TextValue operand switches to string concatenation instead. Any pair the table
 * does not cover throws TypeMismatchException.
 */
package unnamed;

/**
 * Addition sharing one element; numeric pairs widen like ModExpr. Text on the left concatenates
 * anything; a number with text throws TypeMismatchException, which the caller reports.
 */
public final class AddExpr extends Expression
{
	/**
	 * Renders the node in infix form, e.g. operands printing as x and 3 give x+3.
	 */
	public String toString()
	{
		return "" + left + "+" +  right;
	}	
	
	public void onEvent(Element element)
	{
		// a must be captured before right runs, since both write element.target.
		left.onEvent(element);
		
		Object a, b;
		a = element.target;
		
		right.onEvent(element);
		
		b = element.target;	
		
		// Numeric types are tested on a first, so a number on the left never reaches the text
		// branches further down.
		if (a instanceof IntValue)
		{
			// IntValue stays IntValue with an IntValue, BitFlags or ShortValue partner, and widens
			// only for LongValue or FloatValue.
			if (b instanceof IntValue)
				element.target = new IntValue(((IntValue)a).value + ((IntValue)b).value);
			else
				if (b instanceof BitFlags)
					element.target = new IntValue(((IntValue)a).value + ((BitFlags)b).value);			
				else
					if (b instanceof ShortValue)
						element.target = new IntValue(((IntValue)a).value + ((ShortValue)b).value);
					else
						if (b instanceof LongValue)
							element.target =  new LongValue(((IntValue)a).value + ((LongValue)b).value);
						else
							if (b instanceof FloatValue)
								element.target = new FloatValue(((IntValue)a).value + ((FloatValue)b).value);
							else
								throw new TypeMismatchException(a, b);
		}
		
		else
			if (a instanceof BitFlags)
			{
				// BitFlags keeps its own type only with another BitFlags; otherwise the result
				// takes the partner's type, e.g. BitFlags plus ShortValue gives ShortValue.
				if (b instanceof BitFlags)
					element.target = new BitFlags(((BitFlags)a).value + ((BitFlags)b).value);			
				else
					if (b instanceof IntValue)
						element.target = new IntValue(((BitFlags)a).value + ((IntValue)b).value);
					else
						if (b instanceof ShortValue)
							element.target = new ShortValue(((BitFlags)a).value + ((ShortValue)b).value);
						else
							if (b instanceof LongValue)
								element.target =  new LongValue(((BitFlags)a).value + ((LongValue)b).value);
							else
								if (b instanceof FloatValue)
									element.target =  new FloatValue(((BitFlags)a).value + ((FloatValue)b).value);
								else
									throw new TypeMismatchException(a, b);
			}
			
		else
			if (a instanceof LongValue)
			{
				// LongValue absorbs every integral partner; only a FloatValue partner changes the
				// result type.
				if (b instanceof LongValue)
					element.target =  new LongValue(((LongValue)a).value + ((LongValue)b).value);
				else
					if (b instanceof BitFlags)
						element.target =  new LongValue(((LongValue)a).value + ((BitFlags)b).value);			
					else
						if (b instanceof ShortValue)
							element.target =  new LongValue(((LongValue)a).value + ((ShortValue)b).value);
						else
							if (b instanceof IntValue)
								element.target =  new LongValue(((LongValue)a).value + ((IntValue)b).value);
							else
								if (b instanceof FloatValue)
									element.target =  new FloatValue(((LongValue)a).value + ((FloatValue)b).value);
								else
									throw new TypeMismatchException(a, b);
			}

		else
			if (a instanceof ShortValue)
			{
				// ShortValue keeps its type with ShortValue or BitFlags and otherwise takes the
				// wider partner's type.
				if (b instanceof ShortValue)
					element.target =  new ShortValue(((ShortValue)a).value + ((ShortValue)b).value);
				else
					if (b instanceof BitFlags)
						element.target =  new ShortValue(((ShortValue)a).value + ((BitFlags)b).value);			
					else
						if (b instanceof IntValue)
							element.target =  new IntValue(((ShortValue)a).value + ((IntValue)b).value);
						else
							if (b instanceof LongValue)
								element.target =  new LongValue(((ShortValue)a).value + ((LongValue)b).value);
							else
								if (b instanceof FloatValue)
									element.target =  new FloatValue(((ShortValue)a).value + ((FloatValue)b).value);
								else
									throw new TypeMismatchException(a, b);
			}
		
		else
			if (a instanceof FloatValue)
			{
				// Every pair with a FloatValue and a numeric partner yields FloatValue, whichever
				// side the float is on.
				if (b instanceof FloatValue)
					element.target =  new FloatValue(((FloatValue)a).value + ((FloatValue)b).value);
				else
					if (b instanceof BitFlags)
						element.target =  new FloatValue(((FloatValue)a).value + ((BitFlags)b).value);			
					else
						if (b instanceof ShortValue)
							element.target =  new FloatValue(((FloatValue)a).value + ((ShortValue)b).value);
						else
							if (b instanceof IntValue)
								element.target =  new FloatValue(((FloatValue)a).value + ((IntValue)b).value);
							else
								if (b instanceof LongValue)
									element.target =  new FloatValue(((FloatValue)a).value + ((LongValue)b).value);
								else
									throw new TypeMismatchException(a, b);
			}
			
		else
			if (a instanceof TextValue)
			{
				// Any b is appended through string conversion, so a null b appends the text null
				// and any other object its toString form.
				element.target =  new TextValue(((TextValue)a).getText() + b);
			}	
			
		else
			if (b instanceof TextValue)
			{
				// Reached only when a is neither numeric nor text, e.g. null, which string
				// conversion renders as null ahead of b's text.
				element.target =  new TextValue("" + a + ((TextValue)b).getText());
			}
			else				
				throw new TypeMismatchException(a, b);
	}

}
