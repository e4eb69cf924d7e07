/*
 * Samples the input texture with its coordinates turned a quarter turn, one way when the flag
 * uniform is 0 and the other way for any other value. The flag is fixed at construction. onInit
 * looks up the uniform's location in the linked program and onInitialized then writes the stored
 * value there, so the lookup must come first.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * 按 flag 的取值将纹理坐标旋转 90 度后采样
 * 
 */
public class CurveSelectFilter extends BaseImageFilter {

  

    private int flagLocation;
    

    

    private int flagValue = 0;
   

    
 
    
    /**
     * With flag 0 a fragment at (x,y) reads (y, 1-x), so (0,0) samples (0,1); with any other flag
     * it reads (1-y, x), so (0,0) samples (1,0).
     */
    private static final String CURVE_SELECT_FRAGMENT_SHADER = "" +
   "varying highp vec2 textureCoordinate;\n" +
    " \n" +
    " uniform sampler2D inputImageTexture;\n"+
    " uniform int flag; \n"+
    " void main()\n"+
    " {\n"+
    "     highp vec2 rotCoord;\n"+
    "   if(flag ==0)\n"+
    "   {\n"+
    "     rotCoord.x = textureCoordinate.y;\n"+
    "     rotCoord.y = 1.0- textureCoordinate.x;\n"+
    "   }\n"+
    "   else\n"+
    "   {"+
    "     rotCoord.x = 1.0-textureCoordinate.y;\n"+
    "     rotCoord.y = textureCoordinate.x;\n"+
    "   }" +
    "     lowp vec4 textureColor = texture2D(inputImageTexture, rotCoord);\n"+
    "     \n"+
    "     gl_FragColor = textureColor;\n"+
    " }";
    
            
  
    


    public CurveSelectFilter(int flagValue)
    {
        super(CURVE_SELECT_FRAGMENT_SHADER);
        this.flagValue = flagValue;
        
    }
 
    /**
     * Defaults to flag 0, the first of the two quarter turns.
     */
    public CurveSelectFilter()
    {
        this(0);
    }
    

    @Override
    public void onInit() {
        super.onInit();
        flagLocation = GLES20.glGetUniformLocation(getProgram(), "flag");

         
    }

    
    
    
  
    


   

    
    @Override
    public void onInitialized() {
        super.onInitialized();
        setInteger(flagLocation, flagValue);

    }

 

   

}
