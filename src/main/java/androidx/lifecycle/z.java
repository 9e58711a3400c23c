/*
 * Singleton function object; each invoke ignores its argument and returns a new b0_2.
 */
package androidx.lifecycle;

import function.UnaryFunction;
import lambda.LambdaBase;

public final class z extends LambdaBase implements UnaryFunction {
    public static final z o = new z();

    @Override
    public final Object invoke(Object receiver) {
        return new b0_2();
    }
}
