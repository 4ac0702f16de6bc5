#!/usr/bin/env python3
"""Takes each AAR's classes.jar out (to aar-jars/, beside the AAR folder), and runs Debian's aapt for a module: its manifest and res/, plus the resources of every AAR it depends on, so that
R classes (the module's and each AAR package's) and the resource table Robolectric loads hold them all.
aapt1 predates some AAR forms, so a copy of each AAR's res/ is adjusted first: <id> tags become <item type="id">,
folders for API levels above the framework's are left out, and references to framework attributes that the
framework-res.apk given with -I lacks are dropped. No R is made for a package that has a hand-written R.

Usage: aapt.py MANIFEST RES ASSETS FRAMEWORK_APK AAR_DIR WORK_DIR GEN_DIR OUT_AP SOURCE_ROOT
       aapt.py --jars AAR_DIR   (only takes the classes.jar files out, for a module that runs aapt itself)"""
import os, re, shutil, subprocess, sys, zipfile


def take_jars(aar_dir):
    jars = os.path.join(os.path.dirname(aar_dir), "aar-jars")
    shutil.rmtree(jars, ignore_errors=True)
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
            if "classes.jar" in z.namelist():
                os.makedirs(os.path.join(jars, name[:-4]), exist_ok=True)
                with open(os.path.join(jars, name[:-4], "classes.jar"), "wb") as f:
                    f.write(z.read("classes.jar"))


if sys.argv[1] == "--jars":
    take_jars(sys.argv[2])
    sys.exit(0)

manifest, res, assets, framework, aar_dir, work, gen, out, src = sys.argv[1:10]
api = 29
fw_attrs = set(re.findall(r"android:attr/(\w+)", subprocess.run(
    ["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout))

shutil.rmtree(work, ignore_errors=True)
take_jars(aar_dir)
res_dirs, packages = [], []
for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
    if not name.endswith(".aar"):
        continue
    with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        entries = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
        if not entries:
            continue
        dest = os.path.join(work, name[:-4])
        for e in entries:
            folder = e.split("/")[1]
            m = re.search(r"-v(\d+)(-|$)", folder)
            if m and int(m.group(1)) > api:
                continue
            data = z.read(e)
            if e.endswith(".xml"):
                s = data.decode("utf-8")
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                known = lambda m: m.group(0) if m.group(1) in fw_attrs else ""
                s = re.sub(r'[ \t]*<attr name="android:(\w+)"\s*/>\n?', known, s)
                s = re.sub(r'[ \t]*<item name="android:(\w+)"[^>]*>[^<]*</item>\n?', known, s)
                if not folder.startswith("values"):
                    s = re.sub(r'\s+android:(\w+)="[^"]*"', known, s)
                data = s.encode("utf-8")
            path = os.path.join(dest, e)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)
    res_dirs.append(os.path.join(dest, "res"))
    if not os.path.exists(os.path.join(src, *package.split("."), "R.java")):
        packages.append(package)

os.makedirs(res, exist_ok=True)
os.makedirs(assets, exist_ok=True)
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-S", res]
for d in res_dirs:
    cmd += ["-S", d]
cmd += ["-A", assets, "-I", framework, "-J", gen, "-F", out]
if packages:
    cmd += ["--extra-packages", ":".join(packages)]
sys.exit(subprocess.run(cmd).returncode)
