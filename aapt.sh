# Run by exec-maven-plugin after dependency:copy-dependencies has copied every AAR of the tree to target/aar.
set -e; cd target; mkdir -p r
for a in aar/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes  # AAR classes onto compile + test class paths
  [ -d $d/res ] && S="$S -S $d/res" P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m -J r -F app.ap_ -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages ${P#:}
