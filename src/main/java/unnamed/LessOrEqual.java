/*
 * Evaluates a <= comparison on the shared event: the left operand runs and its result is taken
 * from event.target, then the right operand runs the same way, and a BoolValue replaces the
 * target. Operands may be IntValue, BitFlags, ShortValue, LongValue or FloatValue in any pairing,
 * each compared on its value field under Java's numeric promotion. Any other type on either side,
 * including a null result, raises TypeMismatchException.
 */
package unnamed;

/**
 * Compares if the left value is less than or equal to the right value (<=).
 */
public final class LessOrEqual extends Expression
{

  /**
   * Joins both operands' strings around "<=" without parentheses, so nested comparisons print
   * flat, as in a<=b.
   */
  public final String toString(){ return new StringBuffer().append(left).append("<=").append(right).toString(); }

  public final void onEvent(Element event)
  {
    // The left and right operands inherited from Expression must both be set, or these calls fail.
    left.onEvent(event);
    // The left result must be captured before the right operand runs, because the right operand
    // overwrites event.target.
    Object lval = event.target;
    right.onEvent(event);
    Object rval = event.target;
    // The outer test picks the left operand's type and the inner tests pick the right one's. Each
    // branch checks its own type first, but every branch covers the same five types.
    if(lval instanceof unnamed.IntValue)
    {
      if(rval instanceof unnamed.IntValue)
      {
        // Equal types are compared directly; for example, IntValue 3 against IntValue 3 gives
        // true.
        event.target = new BoolValue(((unnamed.IntValue)lval).value <= ((unnamed.IntValue) rval).value);
      }
      else
        if(rval instanceof unnamed.BitFlags)
      {
        event.target = new BoolValue(((unnamed.IntValue)lval).value <= ((unnamed.BitFlags) rval).value);
      }
      else
        if(rval instanceof unnamed.ShortValue)
      {
        event.target = new BoolValue(((unnamed.IntValue)lval).value <= ((unnamed.ShortValue) rval).value);
      }
      else
        if(rval instanceof unnamed.LongValue)
      {
        event.target = new BoolValue(((unnamed.IntValue)lval).value <= ((unnamed.LongValue) rval).value);
      }
      else
        if(rval instanceof unnamed.FloatValue)
      {
        event.target = new BoolValue(((unnamed.IntValue)lval).value <= ((unnamed.FloatValue) rval).value);
      }
      else throw new TypeMismatchException(lval, rval);
    }
    else
      if(lval instanceof unnamed.BitFlags)
    {
      // For BitFlags on the left, the rest of the chain follows the same pattern with the BitFlags
      // value as the left side.
      if(rval instanceof unnamed.BitFlags)
      {
        event.target = new BoolValue(((unnamed.BitFlags)lval).value <= ((unnamed.BitFlags) rval).value);
      }
      else
        if(rval instanceof unnamed.IntValue)
      {
        event.target = new BoolValue(((unnamed.BitFlags)lval).value <= ((unnamed.IntValue) rval).value);
      }
      else
        if(rval instanceof unnamed.ShortValue)
      {
        event.target = new BoolValue(((unnamed.BitFlags)lval).value <= ((unnamed.ShortValue) rval).value);
      }
      else
        if(rval instanceof unnamed.LongValue)
      {
        event.target = new BoolValue(((unnamed.BitFlags)lval).value <= ((unnamed.LongValue) rval).value);
      }
      else
        if(rval instanceof unnamed.FloatValue)
      {
        event.target = new BoolValue(((unnamed.BitFlags)lval).value <= ((unnamed.FloatValue) rval).value);
      }
      else throw new TypeMismatchException(lval, rval);
    }
    else if(lval instanceof unnamed.LongValue)
    {
      // For LongValue on the left, each right type is widened by ordinary promotion before
      // comparing.
      if(rval instanceof unnamed.LongValue)
      {
        event.target = new BoolValue(((unnamed.LongValue)lval).value <= ((unnamed.LongValue) rval).value);
      }
      else
        if(rval instanceof unnamed.BitFlags)
      {
        event.target = new BoolValue(((unnamed.LongValue)lval).value <= ((unnamed.BitFlags) rval).value);
      }
      else
        if(rval instanceof unnamed.ShortValue)
      {
        event.target = new BoolValue(((unnamed.LongValue)lval).value <= ((unnamed.ShortValue) rval).value);
      }
      else
        if(rval instanceof unnamed.IntValue)
      {
        event.target = new BoolValue(((unnamed.LongValue)lval).value <= ((unnamed.IntValue) rval).value);
      }
      else
        if(rval instanceof unnamed.FloatValue)
      {
        event.target = new BoolValue(((unnamed.LongValue)lval).value <= ((unnamed.FloatValue) rval).value);
      }
      else throw new TypeMismatchException(lval, rval);
    }
    else if(lval instanceof unnamed.ShortValue)
    {
      // For ShortValue on the left, its value is promoted to the wider of the two field types.
      if(rval instanceof unnamed.ShortValue)
      {
        event.target = new BoolValue(((unnamed.ShortValue)lval).value <= ((unnamed.ShortValue) rval).value);
      }
      else
        if(rval instanceof unnamed.BitFlags)
      {
        event.target = new BoolValue(((unnamed.ShortValue)lval).value <= ((unnamed.BitFlags) rval).value);
      }
      else
        if(rval instanceof unnamed.IntValue)
      {
        event.target = new BoolValue(((unnamed.ShortValue)lval).value <= ((unnamed.IntValue) rval).value);
      }
      else
        if(rval instanceof unnamed.LongValue)
      {
        event.target = new BoolValue(((unnamed.ShortValue)lval).value <= ((unnamed.LongValue) rval).value);
      }
      else
        if(rval instanceof unnamed.FloatValue)
      {
        event.target = new BoolValue(((unnamed.ShortValue)lval).value <= ((unnamed.FloatValue) rval).value);
      }
      else throw new TypeMismatchException(lval, rval);
    }
    else
      if(lval instanceof unnamed.FloatValue)
    {
      // For FloatValue on the left, integer-like right values are converted to the floating type
      // before comparing.
      if(rval instanceof unnamed.FloatValue)
      {
        event.target = new BoolValue(((unnamed.FloatValue)lval).value <= ((unnamed.FloatValue) rval).value);
      }
      else
        if(rval instanceof unnamed.BitFlags)
      {
        event.target = new BoolValue(((unnamed.FloatValue)lval).value <= ((unnamed.BitFlags) rval).value);
      }
      else
        if(rval instanceof unnamed.ShortValue)
      {
        event.target = new BoolValue(((unnamed.FloatValue)lval).value <= ((unnamed.ShortValue) rval).value);
      }
      else
        if(rval instanceof unnamed.IntValue)
      {
        event.target = new BoolValue(((unnamed.FloatValue)lval).value <= ((unnamed.IntValue) rval).value);
      }
      else
        if(rval instanceof unnamed.LongValue)
      {
        event.target = new BoolValue(((unnamed.FloatValue)lval).value <= ((unnamed.LongValue) rval).value);
      }
      else throw new TypeMismatchException(lval, rval);
    }
    else throw new TypeMismatchException(lval, rval);
  }
}
